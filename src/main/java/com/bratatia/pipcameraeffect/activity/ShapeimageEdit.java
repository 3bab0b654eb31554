package com.bratatia.pipcameraeffect.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bratatia.pipcameraeffect.R;
import com.bratatia.pipcameraeffect.utility.MultiTouchListener;
import com.bratatia.pipcameraeffect.utility.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The activity is its own View.OnClickListener. The toolbar buttons, the 27 shape buttons and the
 * 20 sticker thumbnails all reach the same onClick, which tells them apart by comparing the
 * clicked view with each field. Every view field is filled by findViewById inside onCreate or
 * emoticons_menu, so they stay null until onCreate has run.
 */
public class ShapeimageEdit extends AppCompatActivity implements
        View.OnClickListener
{
    /**
     * Shape picker buttons 1 to 27. A click on button N highlights it, stores N in int_select_pip
     * and runs frameN. PiPIcons gives all 27 of them thumbnails, while PiPClearIcons empties only
     * the first 20.
     */
    private ImageView imgbtn_1, imgbtn_2, imgbtn_3, imgbtn_4,imgbtn_5,
            imgbtn_6, imgbtn_7, imgbtn_8, imgbtn_9,imgbtn_10,
            imgbtn_11, imgbtn_12, imgbtn_13, imgbtn_14,imgbtn_15,
            imgbtn_16, imgbtn_17, imgbtn_18, imgbtn_19, imgbtn_20,imgbtn_21,
            imgbtn_22, imgbtn_23, imgbtn_24, imgbtn_25,imgbtn_26,imgbtn_27;

    /**
     * Pixel size of rel_main, read in onWindowFocusChanged. Both stay 0 until the first focus
     * change after layout. The frame methods and get_bitmap read whatever value is current when
     * they run, so a size change only reaches the mask or the text bitmap on their next call.
     */
    private int width =0, height =0;



    /**
     * Shown flags for stickers 1 to 20, spread over several declarations below. int_imageN is 1
     * while placed sticker imgConN is visible and 0 while it is GONE. images_visibility flips
     * them, and select_emo_bg reads them to choose the thumbnail highlight.
     */
    private int int_image1 =0, int_image2 =0,int_image3 =0;

    /**
     * Action code read by onAdClosed. saves sets it to 111 just before showing the ad, and 111 is
     * the only case onAdClosed acts on. The value stays 111 after that.
     */
    private int id =0;

    private int int_image4 =0, int_image5 =0,int_image6 =0,
            int_image7 =0, int_image8 =0,int_image9 =0,int_image10 =0;
    /**
     * The text dialog. text_dialog builds a new one on every call, and the Done button and the key
     * listener dismiss whichever instance this field holds at that moment.
     */
    private Dialog dialog;
    private Button  btn_text,btnPip,btnEmoticons,btnSave;
    private int  int_image19 =0,int_image20 =0,int_image11 =0,
            int_image12 =0,int_image13 =0,int_image14 =0,int_image15 =0,int_image16 =0,int_image17 =0;
    private int int_image18 =0;
    /**
     * The loaded photo after its orientation is fixed and it is resized. DownloadAsync assigns one
     * Bitmap object to both fields, not two copies. bitmap_bg is what the frame methods pass to
     * makeMaskImage, and bitmap_pic is what they show in img_view and what frame1 blurs.
     */
    private Bitmap bitmap_bg,bitmap_pic;
    /**
     * Colour used both for the EditText preview and for the TextPaint in get_bitmap, so the dialog
     * and the rendered text match. It starts as white, and no code in this class assigns it
     * another value.
     */
    private int int_txt_color=Color.WHITE;  //Default
    /**
     * EditText of the most recently built dialog. The style and size listeners read this field
     * rather than a local, so they act on the field of the dialog that is currently open.
     */
    private EditText ed_text;
    /**
     * Drawable that wraps the last rendered text bitmap. The Done button sets it on
     * imgControlText.
     */
    private Drawable selectedD;
    /**
     * Text last confirmed with Done. text_dialog uses it to prefill the field when the dialog
     * opens again.
     */
    private String strText ="";
    private String imgName;
    /**
     * One progress dialog, made non-cancelable in onCreate and shared by DownloadAsync and saves.
     * Each task shows it in onPreExecute and dismisses it in onPostExecute.
     */
    private ProgressDialog progress_dialog;
    /**
     * Interstitial created in loadAd and requested again after each close. saves shows it only
     * when isLoaded reports true.
     */
    private InterstitialAd interstitial;

    /**
     * Shape picker panel and sticker picker panel. ShowPip and ShowStickers each leave exactly one
     * of them visible, and the text button hides both.
     */
    private LinearLayout layoutPip,layoutStickers;

    /**
     * Number of the chosen shape, from 1 to 27, or 0 before the first load and after Back. Because
     * it is static it outlives this activity instance, which is why onBackPressed resets it.
     * onWindowFocusChanged rebuilds shape 1 whenever it holds 1.
     */
    public static int int_select_pip =0;
    /**
     * Shows bitmap_pic. loadAsync recycles the bitmap it holds before each new load.
     */
    private TouchImageView img_view;
    /**
     * rel_main is ll_main: the view whose size becomes width and height, and the view
     * getScreenSnapShot saves. rel_emo is ll_menu_frame, made visible by show_emoticons and by the
     * text Done button.
     */
    private RelativeLayout rel_main,rel_emo;
    /**
     * Sticker picker thumbnails 1 to 20. Clicking imgEmN toggles placed sticker imgConN. The
     * thumbnails get their images in show_emoticons and lose them in emoticonsHide.
     */
    private ImageView imgEm1, imgEm2, imgEm3, imgEm4,imgEm5,
            imgEm6, imgEm7, imgEm8, imgEm9,imgEm10,
            imgEm11, imgEm12, imgEm13, imgEm14,imgEm15,
            imgEm16, imgEm17, imgEm18, imgEm19, imgEm20;

    /**
     * Placed stickers 1 to 20. Each has its own MultiTouchListener. images_visibility sets their
     * drawable and visibility, and emoticons_disable_enable sets their enabled and clickable
     * state.
     */
    private ImageView imgCon1, imgCon2, imgCon3, imgCon4,imgCon5,
            imgCon6, imgCon7, imgCon8, imgCon9,imgCon10,
            imgCon11, imgCon12, imgCon13, imgCon14,imgCon15,
            imgCon16, imgCon17, imgCon18, imgCon19, imgCon20;

    /**
     * Holds the rendered text bitmap. It has its own MultiTouchListener and is enabled only by the
     * text button.
     */
    private ImageView imgControlText;

    /**
     * Both onCreateView overrides only forward to the superclass, so view inflation works as it
     * does in AppCompatActivity.
     */
    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    /**
     * Starts the saves task on the UI thread. The argument given to execute is not read by
     * doInBackground.
     */
    private void loadSaveImage() {
        saves _asyncsave = new saves();
        _asyncsave.execute("");
    }

    /**
     * Creates the interstitial, starts loading it and installs the close listener. This runs from
     * onCreate, so an ad may already be loaded by the time the user saves. The listener is in
     * place before show is ever called, and show is called only from saves.
     */
    private void loadAd()
    {
        interstitial = new InterstitialAd(this);
        // The ad unit id comes from the admob_inter string resource.
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        final AdRequest adReq = new AdRequest.Builder().build();
        interstitial.loadAd(adReq);

        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // id says why the ad was shown. Only 111, set by saves after a successful write,
                // leads to the share screen; any other value just leads to a fresh ad request.
                switch (id)
                {
                    case 111:
                        // This is the same intent as the direct path in saves.onPostExecute, so
                        // the share screen opens the same way with or without an ad.
                        startActivity(new Intent(ShapeimageEdit.this, Share_activity.class).putExtra("key", 3));
                        break;
                }
                // A shown interstitial is not shown again, so a new request is made after each
                // close to have another one ready for the next save.
                requestNewInterstitial();
            }
        });


    }

    /**
     * Loads a new ad into the same InterstitialAd object, so the listener set in loadAd stays
     * attached.
     */
    private void requestNewInterstitial()
    {
        final AdRequest adReq = new AdRequest.Builder().build();
        interstitial.loadAd(adReq);
    }

    /**
     * Builds the screen, wires every control to onClick, creates the progress dialog and then at
     * once launches the camera or gallery picker. The editor stays without a picture until
     * onActivityResult returns one. The views and the dialog must exist before the picker starts,
     * because the result path uses img_view, progress_dialog and the frame methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_imageeditor);

        font = Typeface.createFromAsset(getResources().getAssets(), "fonts/header.otf");
        font_btn = Typeface.createFromAsset(getResources().getAssets(), "fonts/btn_font.ttf");

        textTitle =(TextView) findViewById(R.id.headertitle);
        textTitle.setText("Shapes Frames");

        btnPip =(Button)findViewById(R.id.btnpipImage);
        btnPip.setOnClickListener(this);

        btnEmoticons =(Button)findViewById(R.id.btnStickers);
        btnEmoticons.setOnClickListener(this);

        btn_text =(Button)findViewById(R.id.btntext);
        btn_text.setOnClickListener(this);

        btnSave =(Button)findViewById(R.id.btnsave);
        btnSave.setOnClickListener(this);



        // rel_main is measured for width and height, and later captured by getScreenSnapShot
        // through the same id.
        rel_main=(RelativeLayout)findViewById(R.id.ll_main);

        // imageView is only passed on to Utility.makeMaskImage by the frame methods.
        imageView = (ImageView) findViewById(R.id.imageview_id);

        img_view = (TouchImageView) findViewById(R.id.imageview_main);

        layoutPip=(LinearLayout) findViewById(R.id.linear_pip);
        layoutStickers=(LinearLayout) findViewById(R.id.ll_stickers);

        // This must run before any sticker method is used, because it is what fills the imgEm,
        // imgCon, rel_emo and imgControlText fields those methods dereference.
        emoticons_menu();


        // Each shape button is looked up by its own id. onClick ties imgbtn_N to frameN, so
        // imgViewN in the layout must be the button that shows shape N.
        imgbtn_1 = (ImageView) findViewById(R.id.imgView1);
        imgbtn_2 = (ImageView) findViewById(R.id.imgView2);
        imgbtn_3 = (ImageView) findViewById(R.id.imgView3);
        imgbtn_4 = (ImageView) findViewById(R.id.imgView4);
        imgbtn_5 = (ImageView) findViewById(R.id.imgView5);
        imgbtn_6 = (ImageView) findViewById(R.id.imgView6);
        imgbtn_7 = (ImageView) findViewById(R.id.imgView7);
        imgbtn_8 = (ImageView) findViewById(R.id.imgView8);
        imgbtn_9 = (ImageView) findViewById(R.id.imgView9);
        imgbtn_10 = (ImageView) findViewById(R.id.imgView10);
        imgbtn_11= (ImageView) findViewById(R.id.imgView11);
        imgbtn_12 = (ImageView) findViewById(R.id.imgView12);
        imgbtn_13 = (ImageView) findViewById(R.id.imgView13);
        imgbtn_14 = (ImageView) findViewById(R.id.imgView14);
        imgbtn_15 = (ImageView) findViewById(R.id.imgView15);
        imgbtn_16 = (ImageView) findViewById(R.id.imgView16);
        imgbtn_17 = (ImageView) findViewById(R.id.imgView17);
        imgbtn_18 = (ImageView) findViewById(R.id.imgView18);
        imgbtn_19 = (ImageView) findViewById(R.id.imgView19);
        imgbtn_20 = (ImageView) findViewById(R.id.imgView20);

        imgbtn_21 = (ImageView) findViewById(R.id.imgView21);
        imgbtn_22 = (ImageView) findViewById(R.id.imgView22);
        imgbtn_23 = (ImageView) findViewById(R.id.imgView23);
        imgbtn_24 = (ImageView) findViewById(R.id.imgView24);
        imgbtn_25 = (ImageView) findViewById(R.id.imgView25);
        imgbtn_26 = (ImageView) findViewById(R.id.imgView26);
        imgbtn_27 = (ImageView) findViewById(R.id.imgView27);





        imgbtn_1.setOnClickListener(this);
        imgbtn_2.setOnClickListener(this);
        imgbtn_3.setOnClickListener(this);
        imgbtn_4.setOnClickListener(this);
        imgbtn_5.setOnClickListener(this);
        imgbtn_6.setOnClickListener(this);
        imgbtn_7.setOnClickListener(this);
        imgbtn_8.setOnClickListener(this);
        imgbtn_9.setOnClickListener(this);
        imgbtn_10.setOnClickListener(this);
        imgbtn_11.setOnClickListener(this);
        imgbtn_12.setOnClickListener(this);
        imgbtn_13.setOnClickListener(this);
        imgbtn_14.setOnClickListener(this);
        imgbtn_15.setOnClickListener(this);
        imgbtn_16.setOnClickListener(this);
        imgbtn_17.setOnClickListener(this);
        imgbtn_18.setOnClickListener(this);
        imgbtn_19.setOnClickListener(this);
        imgbtn_20.setOnClickListener(this);

        imgbtn_21.setOnClickListener(this);
        imgbtn_22.setOnClickListener(this);
        imgbtn_23.setOnClickListener(this);
        imgbtn_24.setOnClickListener(this);
        imgbtn_25.setOnClickListener(this);
        imgbtn_26.setOnClickListener(this);
        imgbtn_27.setOnClickListener(this);



                // The dialog is created before the picker is launched, because DownloadAsync shows
                // it as soon as a result arrives. Being non-cancelable, it stays up until the
                // running task dismisses it.
                progress_dialog = new ProgressDialog(this);
                progress_dialog.setMessage("Please wait...");
                progress_dialog.setCancelable(false);

        // Utility.int_image_type picks the source: 1 starts the camera and 2 the gallery. Any
        // other value launches nothing, so no picture is loaded.
        if(Utility.int_image_type == 1)
        {
            captureImage();
        }
        else if(Utility.int_image_type == 2)
        {
            pickFromGallery();
        }

        // The ad starts loading while the user is still in the picker, giving it time to be ready
        // before a save.
        loadAd();
    }

    /**
     * Finds the sticker container, the 20 picker thumbnails with their click listeners, the 20
     * placed stickers and the text view. Each placed view gets a new MultiTouchListener of its
     * own; no instance is shared between views.
     */
    private void emoticons_menu()
    {

        // rel_emo is assigned only here, so show_emoticons and the Done button depend on this
        // method having run.
        rel_emo=(RelativeLayout)findViewById(R.id.ll_menu_frame);


        imgEm1 = (ImageView) findViewById(R.id.control_1);
        imgEm1.setOnClickListener(this);
        imgEm2 = (ImageView) findViewById(R.id.control_2);
        imgEm2.setOnClickListener(this);
        imgEm3 = (ImageView) findViewById(R.id.control_3);
        imgEm3.setOnClickListener(this);
        imgEm4 = (ImageView) findViewById(R.id.control_4);
        imgEm4.setOnClickListener(this);
        imgEm5 = (ImageView) findViewById(R.id.control_5);
        imgEm5.setOnClickListener(this);
        imgEm6 = (ImageView) findViewById(R.id.control_6);
        imgEm6.setOnClickListener(this);
        imgEm7 = (ImageView) findViewById(R.id.control_7);
        imgEm7.setOnClickListener(this);
        imgEm8 = (ImageView) findViewById(R.id.control_8);
        imgEm8.setOnClickListener(this);
        imgEm9 = (ImageView) findViewById(R.id.control_9);
        imgEm9.setOnClickListener(this);
        imgEm10 = (ImageView) findViewById(R.id.control_10);
        imgEm10.setOnClickListener(this);
        imgEm11= (ImageView) findViewById(R.id.control_11);
        imgEm11.setOnClickListener(this);
        imgEm12 = (ImageView) findViewById(R.id.control_12);
        imgEm12.setOnClickListener(this);
        imgEm13 = (ImageView) findViewById(R.id.control_13);
        imgEm13.setOnClickListener(this);
        imgEm14 = (ImageView) findViewById(R.id.control_14);
        imgEm14.setOnClickListener(this);
        imgEm15 = (ImageView) findViewById(R.id.control_15);
        imgEm15.setOnClickListener(this);
        imgEm16 = (ImageView) findViewById(R.id.control_16);
        imgEm16.setOnClickListener(this);
        imgEm17 = (ImageView) findViewById(R.id.control_17);
        imgEm17.setOnClickListener(this);
        imgEm18 = (ImageView) findViewById(R.id.control_18);
        imgEm18.setOnClickListener(this);
        imgEm19 = (ImageView) findViewById(R.id.control_19);
        imgEm19.setOnClickListener(this);
        imgEm20 = (ImageView) findViewById(R.id.control_20);
        imgEm20.setOnClickListener(this);


        // Placed stickers get touch listeners but no click listener, so touching them never
        // reaches onClick.
        imgCon1 = (ImageView) findViewById(R.id.img_control_1);
        imgCon1.setOnTouchListener(new MultiTouchListener());
        imgCon2 = (ImageView) findViewById(R.id.img_control_2);
        imgCon2.setOnTouchListener(new MultiTouchListener());
        imgCon3 = (ImageView) findViewById(R.id.img_control_3);
        imgCon3.setOnTouchListener(new MultiTouchListener());
        imgCon4 = (ImageView) findViewById(R.id.img_control_4);
        imgCon4.setOnTouchListener(new MultiTouchListener());
        imgCon5 = (ImageView) findViewById(R.id.img_control_5);
        imgCon5.setOnTouchListener(new MultiTouchListener());
        imgCon6 = (ImageView) findViewById(R.id.img_control_6);
        imgCon6.setOnTouchListener(new MultiTouchListener());
        imgCon7 = (ImageView) findViewById(R.id.img_control_7);
        imgCon7.setOnTouchListener(new MultiTouchListener());
        imgCon8 = (ImageView) findViewById(R.id.img_control_8);
        imgCon8.setOnTouchListener(new MultiTouchListener());
        imgCon9 = (ImageView) findViewById(R.id.img_control_9);
        imgCon9.setOnTouchListener(new MultiTouchListener());
        imgCon10 = (ImageView) findViewById(R.id.img_control_10);
        imgCon10.setOnTouchListener(new MultiTouchListener());
        imgCon11= (ImageView) findViewById(R.id.img_control_11);
        imgCon11.setOnTouchListener(new MultiTouchListener());
        imgCon12 = (ImageView) findViewById(R.id.img_control_12);
        imgCon12.setOnTouchListener(new MultiTouchListener());
        imgCon13 = (ImageView) findViewById(R.id.img_control_13);
        imgCon13.setOnTouchListener(new MultiTouchListener());
        imgCon14 = (ImageView) findViewById(R.id.img_control_14);
        imgCon14.setOnTouchListener(new MultiTouchListener());
        imgCon15 = (ImageView) findViewById(R.id.img_control_15);
        imgCon15.setOnTouchListener(new MultiTouchListener());
        imgCon16 = (ImageView) findViewById(R.id.img_control_16);
        imgCon16.setOnTouchListener(new MultiTouchListener());
        imgCon17 = (ImageView) findViewById(R.id.img_control_17);
        imgCon17.setOnTouchListener(new MultiTouchListener());
        imgCon18 = (ImageView) findViewById(R.id.img_control_18);
        imgCon18.setOnTouchListener(new MultiTouchListener());
        imgCon19 = (ImageView) findViewById(R.id.img_control_19);
        imgCon19.setOnTouchListener(new MultiTouchListener());
        imgCon20 = (ImageView) findViewById(R.id.img_control_20);
        imgCon20.setOnTouchListener(new MultiTouchListener());


        // The text view gets a touch listener like the stickers. Its enabled state is switched by
        // onClick according to the active tool.
        imgControlText = (ImageView) findViewById(R.id.txt_image);
        imgControlText.setOnTouchListener(new MultiTouchListener());



    }

    /**
     * Toggles sticker sticker_num (1 to 20) between shown and GONE. Its int_imageN flag is the only
     * record of that state: 0 hidden, 1 shown. Any other value only resets the picker highlights.
     * The ssN drawable is set again each time the sticker is shown. GONE also removes the hidden
     * sticker from layout.
     */
    private void images_visibility(int sticker_num) {

       // The highlight is chosen before the flag is flipped below, so select_emo_bg still sees the
       // old value. A 0 there means the sticker is about to be shown and gets the highlight.
       // Swapping these two steps would highlight stickers as they are hidden.
       select_emo_bg(sticker_num);
        // Every branch below has the same shape. For sticker 5: the first tap finds int_image5 at
        // 0, sets it to 1, sets ss5 as the background and shows imgCon5. The next tap finds 1,
        // sets it to 0 and makes imgCon5 GONE.
        if (sticker_num == 1)
        {

            if(int_image1 == 0)
            {
                int_image1 = 1;
                // The art is set with setBackgroundResource, not setImageResource, so it is the
                // view's background and is stretched to the view's bounds.
                imgCon1.setBackgroundResource(R.drawable.ss1);
                imgCon1.setVisibility(View.VISIBLE);
            }
            else
            {
                int_image1 = 0;
                imgCon1.setVisibility(View.GONE);
            }

        }
        else if(sticker_num == 2)
        {

            if(int_image2 == 0)
            {
                int_image2 = 1;
                imgCon2.setBackgroundResource(R.drawable.ss2);
                imgCon2.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image2 = 0;
                imgCon2.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 3)
        {

            if(int_image3 == 0)
            {
                int_image3 = 1;
                imgCon3.setBackgroundResource(R.drawable.ss3);
                imgCon3.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image3 = 0;
                imgCon3.setVisibility(View.GONE);
            }
        }

        else if(sticker_num == 4)
        {

            if(int_image4 == 0)
            {
                int_image4 = 1;
                imgCon4.setBackgroundResource(R.drawable.ss4);
                imgCon4.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image4 = 0;
                imgCon4.setVisibility(View.GONE);
            }
        }
        else if(sticker_num == 5)
        {

            if(int_image5 == 0)
            {
                int_image5 = 1;
                imgCon5.setBackgroundResource(R.drawable.ss5);
                imgCon5.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image5 = 0;
                imgCon5.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 6)
        {

            if(int_image6 == 0)
            {
                int_image6 = 1;
                imgCon6.setBackgroundResource(R.drawable.ss6);
                imgCon6.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image6 = 0;
                imgCon6.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 7)
        {

            if(int_image7 == 0)
            {
                int_image7 = 1;
                imgCon7.setBackgroundResource(R.drawable.ss7);
                imgCon7.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image7 = 0;
                imgCon7.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 8)
        {

            if(int_image8 == 0)
            {
                int_image8 = 1;
                imgCon8.setBackgroundResource(R.drawable.ss8);
                imgCon8.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image8 = 0;
                imgCon8.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 9)
        {

            if(int_image9 == 0)
            {
                int_image9 = 1;
                imgCon9.setBackgroundResource(R.drawable.ss9);
                imgCon9.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image9 = 0;
                imgCon9.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 10)
        {

            if(int_image10 == 0)
            {
                int_image10 = 1;
                imgCon10.setBackgroundResource(R.drawable.ss10);
                imgCon10.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image10 = 0;
                imgCon10.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 11)
        {

            if(int_image11 == 0)
            {
                int_image11 = 1;
                imgCon11.setBackgroundResource(R.drawable.ss11);
                imgCon11.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image11 = 0;
                imgCon11.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 12)
        {

            if(int_image12 == 0)
            {
                int_image12 = 1;
                imgCon12.setBackgroundResource(R.drawable.ss12);
                imgCon12.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image12 = 0;
                imgCon12.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 13)
        {

            if(int_image13 == 0)
            {
                int_image13 = 1;
                imgCon13.setBackgroundResource(R.drawable.ss13);
                imgCon13.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image13 = 0;
                imgCon13.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 14)
        {

            if(int_image14 == 0)
            {
                int_image14 = 1;
                imgCon14.setBackgroundResource(R.drawable.ss14);
                imgCon14.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image14 = 0;
                imgCon14.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 15)
        {

            if(int_image15 == 0)
            {
                int_image15 = 1;
                imgCon15.setBackgroundResource(R.drawable.ss15);
                imgCon15.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image15 = 0;
                imgCon15.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 16)
        {

            if(int_image16 == 0)
            {
                int_image16 = 1;
                imgCon16.setBackgroundResource(R.drawable.ss16);
                imgCon16.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image16 = 0;
                imgCon16.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 17)
        {

            if(int_image17 == 0)
            {
                int_image17 = 1;
                imgCon17.setBackgroundResource(R.drawable.ss17);
                imgCon17.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image17 = 0;
                imgCon17.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 18)
        {

            if(int_image18 == 0)
            {
                int_image18 = 1;
                imgCon18.setBackgroundResource(R.drawable.ss18);
                imgCon18.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image18 = 0;
                imgCon18.setVisibility(View.GONE);
            }

        }

        else if(sticker_num == 19)
        {

            if(int_image19 == 0)
            {
                int_image19 = 1;
                imgCon19.setBackgroundResource(R.drawable.ss19);
                imgCon19.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image19 = 0;
                imgCon19.setVisibility(View.GONE);
            }


        }


        else if(sticker_num == 20)
        {

            if(int_image20 == 0)
            {
                int_image20 = 1;
                imgCon20.setBackgroundResource(R.drawable.ss20);
                imgCon20.setVisibility(View.VISIBLE);

            }
            else
            {
                int_image20 = 0;
                imgCon20.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Resets all 20 thumbnails to btn_bg, then gives thumbnail btn_num the selectedbg highlight
     * only if its flag is still 0. Trace: tapping hidden sticker 7 finds int_image7 at 0, so
     * imgEm7 is highlighted. Tapping it again finds 1, so every thumbnail is left plain.
     */
    private void select_emo_bg(int btn_num) {

            imgEm1.setBackgroundResource(R.drawable.btn_bg);
            imgEm2.setBackgroundResource(R.drawable.btn_bg);
            imgEm3.setBackgroundResource(R.drawable.btn_bg);
            imgEm4.setBackgroundResource(R.drawable.btn_bg);
            imgEm5.setBackgroundResource(R.drawable.btn_bg);
            imgEm6.setBackgroundResource(R.drawable.btn_bg);
            imgEm7.setBackgroundResource(R.drawable.btn_bg);
            imgEm8.setBackgroundResource(R.drawable.btn_bg);
            imgEm9.setBackgroundResource(R.drawable.btn_bg);
            imgEm10.setBackgroundResource(R.drawable.btn_bg);

            imgEm11.setBackgroundResource(R.drawable.btn_bg);
            imgEm12.setBackgroundResource(R.drawable.btn_bg);
            imgEm13.setBackgroundResource(R.drawable.btn_bg);
            imgEm14.setBackgroundResource(R.drawable.btn_bg);
            imgEm15.setBackgroundResource(R.drawable.btn_bg);
            imgEm16.setBackgroundResource(R.drawable.btn_bg);
            imgEm17.setBackgroundResource(R.drawable.btn_bg);
            imgEm18.setBackgroundResource(R.drawable.btn_bg);
            imgEm19.setBackgroundResource(R.drawable.btn_bg);
            imgEm20.setBackgroundResource(R.drawable.btn_bg);




        // Since the reset above runs on every call, at most one thumbnail carries the highlight at
        // a time.
        if (btn_num == 1) {
            if (int_image1 == 0) {
                imgEm1.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm1.setBackgroundResource(R.drawable.btn_bg);
            }

        }else if (btn_num == 2) {
            if (int_image2 == 0) {
                imgEm2.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm2.setBackgroundResource(R.drawable.btn_bg);
            }
        }
        else if (btn_num == 3) {
            if (int_image3 == 0) {
                imgEm3.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm3.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 4)
        {
            if (int_image4 == 0) {
                imgEm4.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm4.setBackgroundResource(R.drawable.btn_bg);
            }

        }
        else if (btn_num == 5)
        {
            if (int_image5 == 0) {
                imgEm5.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm5.setBackgroundResource(R.drawable.btn_bg);
            }

        }
        else if (btn_num == 6) {
            if (int_image6 == 0) {
                imgEm6.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm6.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 7) {
            if (int_image7 == 0) {
                imgEm7.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm7.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 8) {
            if (int_image8 == 0) {
                imgEm8.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm8.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 9) {
            if (int_image9 == 0) {
                imgEm9.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm9.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 10) {
            if (int_image10 == 0) {
                imgEm10.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm10.setBackgroundResource(R.drawable.btn_bg);
            }
        }


        else if (btn_num == 11) {
            if (int_image11 == 0) {
                imgEm11.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm11.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 12) {
            if (int_image12 == 0) {
                imgEm12.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm12.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 13) {
            if (int_image13 == 0) {
                imgEm13.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm13.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 14) {
            if (int_image14 == 0) {
                imgEm14.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm14.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 15) {
            if (int_image15 == 0) {
                imgEm15.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm15.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 16) {
            if (int_image16 == 0) {
                imgEm16.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm16.setBackgroundResource(R.drawable.btn_bg);
            }
        }


        else if (btn_num == 17) {
            if (int_image17== 0) {
                imgEm17.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm17.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 18) {
            if (int_image18== 0) {
                imgEm18.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm18.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 19) {
            if (int_image19== 0) {
                imgEm19.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm19.setBackgroundResource(R.drawable.btn_bg);
            }
        }

        else if (btn_num == 20) {
            if (int_image20== 0) {
                imgEm20.setBackgroundResource(R.drawable.selectedbg);
            } else {
                imgEm20.setBackgroundResource(R.drawable.btn_bg);
            }
        }


    }


    /**
     * Gives all 27 shape buttons their thumbnails: s_1 to s_20 for the first twenty, pipimg_21 to
     * pipimg_23 and then pipimage_24 to pipimage_27. It is called after each successful load, from
     * ShowPip, and from onWindowFocusChanged while shape 1 is selected.
     */
    private void PiPIcons() {

        imgbtn_1.setImageResource(R.drawable.s_1);
        imgbtn_2.setImageResource(R.drawable.s_2);
        imgbtn_3.setImageResource(R.drawable.s_3);
        imgbtn_4.setImageResource(R.drawable.s_4);
        imgbtn_5.setImageResource(R.drawable.s_5);
        imgbtn_6.setImageResource(R.drawable.s_6);
        imgbtn_7.setImageResource(R.drawable.s_7);
        imgbtn_8.setImageResource(R.drawable.s_8);
        imgbtn_9.setImageResource(R.drawable.s_9);
        imgbtn_10.setImageResource(R.drawable.s_10);
        imgbtn_11.setImageResource(R.drawable.s_11);
        imgbtn_12.setImageResource(R.drawable.s_12);
        imgbtn_13.setImageResource(R.drawable.s_13);
        imgbtn_14.setImageResource(R.drawable.s_14);
        imgbtn_15.setImageResource(R.drawable.s_15);
        imgbtn_16.setImageResource(R.drawable.s_16);
        imgbtn_17.setImageResource(R.drawable.s_17);
        imgbtn_18.setImageResource(R.drawable.s_18);
        imgbtn_19.setImageResource(R.drawable.s_19);
        imgbtn_20.setImageResource(R.drawable.s_20);

        imgbtn_21.setImageResource(R.drawable.pipimg_21);
        imgbtn_22.setImageResource(R.drawable.pipimg_22);
        imgbtn_23.setImageResource(R.drawable.pipimg_23);

        imgbtn_24.setImageResource(R.drawable.pipimage_24);
        imgbtn_25.setImageResource(R.drawable.pipimage_25);
        imgbtn_26.setImageResource(R.drawable.pipimage_26);
        imgbtn_27.setImageResource(R.drawable.pipimage_27);

    }

    /**
     * Removes the images of shape buttons 1 to 20 by passing resource id 0, which leaves no
     * drawable. The buttons keep their backgrounds and click listeners, and buttons 21 to 27 keep
     * their images.
     */
    private void PiPClearIcons() {

        imgbtn_1.setImageResource(0);
        imgbtn_2.setImageResource(0);
        imgbtn_3.setImageResource(0);
        imgbtn_4.setImageResource(0);
        imgbtn_5.setImageResource(0);
        imgbtn_6.setImageResource(0);
        imgbtn_7.setImageResource(0);
        imgbtn_8.setImageResource(0);
        imgbtn_9.setImageResource(0);
        imgbtn_10.setImageResource(0);
        imgbtn_11.setImageResource(0);
        imgbtn_12.setImageResource(0);
        imgbtn_13.setImageResource(0);
        imgbtn_14.setImageResource(0);
        imgbtn_15.setImageResource(0);
        imgbtn_16.setImageResource(0);
        imgbtn_17.setImageResource(0);
        imgbtn_18.setImageResource(0);
        imgbtn_19.setImageResource(0);
        imgbtn_20.setImageResource(0);

    }

    /**
     * Clears the images of the 20 sticker thumbnails only. Stickers already placed on the picture
     * keep their drawable and their visibility.
     */
    private void emoticonsHide() {

        imgEm1.setImageResource(0);
        imgEm2.setImageResource(0);
        imgEm3.setImageResource(0);
        imgEm4.setImageResource(0);
        imgEm5.setImageResource(0);
        imgEm6.setImageResource(0);
        imgEm7.setImageResource(0);
        imgEm8.setImageResource(0);
        imgEm9.setImageResource(0);
        imgEm10.setImageResource(0);
        imgEm11.setImageResource(0);
        imgEm12.setImageResource(0);
        imgEm13.setImageResource(0);
        imgEm14.setImageResource(0);
        imgEm15.setImageResource(0);
        imgEm16.setImageResource(0);
        imgEm17.setImageResource(0);
        imgEm18.setImageResource(0);
        imgEm19.setImageResource(0);
        imgEm20.setImageResource(0);

    }

    /**
     * Sets enabled and clickable to the same value on all 20 placed stickers. Their visibility and
     * touch listeners are left as they are. false is passed for the shape and text tools, and true
     * for the sticker tool.
     */
    private void emoticons_disable_enable(boolean enabled) {

        imgCon1.setEnabled(enabled);
        imgCon1.setClickable(enabled);

        imgCon2.setEnabled(enabled);
        imgCon2.setClickable(enabled);

        imgCon3.setEnabled(enabled);
        imgCon3.setClickable(enabled);

        imgCon4.setEnabled(enabled);
        imgCon4.setClickable(enabled);

        imgCon5.setEnabled(enabled);
        imgCon5.setClickable(enabled);

        imgCon6.setEnabled(enabled);
        imgCon6.setClickable(enabled);

        imgCon7.setEnabled(enabled);
        imgCon7.setClickable(enabled);

        imgCon8.setEnabled(enabled);
        imgCon8.setClickable(enabled);

        imgCon9.setEnabled(enabled);
        imgCon9.setClickable(enabled);

        imgCon10.setEnabled(enabled);
        imgCon10.setClickable(enabled);

        imgCon11.setEnabled(enabled);
        imgCon11.setClickable(enabled);

        imgCon12.setEnabled(enabled);
        imgCon12.setClickable(enabled);

        imgCon13.setEnabled(enabled);
        imgCon13.setClickable(enabled);

        imgCon14.setEnabled(enabled);
        imgCon14.setClickable(enabled);

        imgCon15.setEnabled(enabled);
        imgCon15.setClickable(enabled);

        imgCon16.setEnabled(enabled);
        imgCon16.setClickable(enabled);

        imgCon17.setEnabled(enabled);
        imgCon17.setClickable(enabled);

        imgCon18.setEnabled(enabled);
        imgCon18.setClickable(enabled);

        imgCon19.setEnabled(enabled);
        imgCon19.setClickable(enabled);

        imgCon20.setEnabled(enabled);
        imgCon20.setClickable(enabled);

    }

    /**
     * Enables the placed stickers, shows rel_emo and loads the small ssNs thumbnails into the 20
     * picker buttons. The full ssN drawables reach the placed stickers only when images_visibility
     * turns them on.
     */
    private void show_emoticons() {

        emoticons_disable_enable(true);
        rel_emo.setVisibility(View.VISIBLE);

        imgEm1.setImageResource(R.drawable.ss1s);
        imgEm2.setImageResource(R.drawable.ss2s);
        imgEm3.setImageResource(R.drawable.ss3s);
        imgEm4.setImageResource(R.drawable.ss4s);
        imgEm5.setImageResource(R.drawable.ss5s);
        imgEm6.setImageResource(R.drawable.ss6s);
        imgEm7.setImageResource(R.drawable.ss7s);
        imgEm8.setImageResource(R.drawable.ss8s);

        imgEm9.setImageResource(R.drawable.ss9s);
        imgEm10.setImageResource(R.drawable.ss10s);
        imgEm11.setImageResource(R.drawable.ss11s);
        imgEm12.setImageResource(R.drawable.ss12s);
        imgEm13.setImageResource(R.drawable.ss13s);
        imgEm14.setImageResource(R.drawable.ss14s);
        imgEm15.setImageResource(R.drawable.ss15s);
        imgEm16.setImageResource(R.drawable.ss16s);
        imgEm17.setImageResource(R.drawable.ss17s);
        imgEm18.setImageResource(R.drawable.ss18s);
        imgEm19.setImageResource(R.drawable.ss19s);
        imgEm20.setImageResource(R.drawable.ss20s);
    }

    /**
     * Called both when the window gains focus and when it loses it, for example when a dialog
     * opens or closes. rel_main is measured here each time because its size is only known after
     * layout; during onCreate it would still be 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        width = rel_main.getWidth();
        height = rel_main.getHeight();

        // While shape 1 is selected, the mask is rebuilt with the width and height just read, and
        // the shape icons are reloaded. Example: DownloadAsync sets int_select_pip to 1 and
        // dismisses the progress dialog; focus then returns to the window, so frame1 can run here
        // again. Other shapes are rebuilt only when their button is tapped.
        if(int_select_pip == 1)
        {
            frame1();
            PiPIcons();
        }
    }
    /**
     * Switches to the shape tool. Sticker thumbnails are cleared, placed stickers disabled and
     * shape thumbnails reloaded, and only the shape panel is left visible.
     */
    private void ShowPip()
    {
        emoticonsHide();
        emoticons_disable_enable(false);

        PiPIcons();

        layoutPip.setVisibility(View.VISIBLE);
        layoutStickers.setVisibility(View.GONE);
    }

    /**
     * Switches to the sticker tool. The first 20 shape thumbnails are cleared, placed stickers are
     * enabled, show_emoticons loads the sticker thumbnails, and only the sticker panel stays
     * visible.
     */
    private void ShowStickers()
    {
        PiPClearIcons();
        emoticons_disable_enable(true);

        show_emoticons();
        layoutPip.setVisibility(View.GONE);
        layoutStickers.setVisibility(View.VISIBLE);
    }

    /**
     * Single dispatcher for every view registered with this listener. The view is tested by
     * identity in a fixed order: the four toolbar buttons, then the 27 shape buttons, then the 20
     * sticker thumbnails. A view that matches none of them does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v == btnPip)
        {
            // imgControlText is enabled only by the text button; the shape and sticker buttons
            // turn it off again.
            imgControlText.setEnabled(false);
            imgControlText.setClickable(false);
            ShowPip();
        }

        else if (v == btnEmoticons)
        {
            imgControlText.setEnabled(false);
            imgControlText.setClickable(false);
            ShowStickers();
        }

        else if (v == btn_text)
        {
            // Text tool: the text view is enabled and the placed stickers are disabled. Both
            // panels are hidden and their thumbnails cleared before the dialog opens.
            imgControlText.setEnabled(true);
            imgControlText.setClickable(true);
            emoticons_disable_enable(false);

            layoutPip.setVisibility(View.GONE);
            layoutStickers.setVisibility(View.GONE);
            emoticonsHide();
            PiPClearIcons();

            text_dialog(this);
        }
        else if (v == btnSave)
        {
            loadSaveImage();
        }

        else if (v == imgbtn_1)
        {
            // All shape branches follow this order: highlight the tapped button, store its number
            // in int_select_pip, then call the matching frame method. For example, imgbtn_12
            // stores 12 and calls frame12.
            PiPIconsBackground(v);
            int_select_pip=1;
            frame1();

        }
        else if (v == imgbtn_2)
        {
            PiPIconsBackground(v);

            int_select_pip = 2;
            frame2();

        } else if (v == imgbtn_3)
        {

            PiPIconsBackground(v);
            int_select_pip = 3;
            frame3();

        }

        else if (v == imgbtn_4)
        {

            PiPIconsBackground(v);
            int_select_pip = 4;
            frame4();

        }

        else if (v == imgbtn_5)
        {
            PiPIconsBackground(v);
            int_select_pip = 5;
            frame5();

        }

        else if (v == imgbtn_6)
        {
            PiPIconsBackground(v);
            int_select_pip = 6;
            frame6();

        }

        else if (v == imgbtn_7)
        {
            PiPIconsBackground(v);

            int_select_pip = 7;
            frame7();

        } else if (v == imgbtn_8)
        {
            PiPIconsBackground(v);

            int_select_pip = 8;
            frame8();
        } else if (v == imgbtn_9)
        {
            PiPIconsBackground(v);

            int_select_pip = 9;
            frame9();
        }

        else if (v == imgbtn_10)
        {
            PiPIconsBackground(v);

            int_select_pip = 10;
            frame10();

        } else if (v == imgbtn_11)
        {
            PiPIconsBackground(v);

            int_select_pip = 11;
            frame11();

        } else if (v == imgbtn_12)
        {

            PiPIconsBackground(v);
            int_select_pip = 12;
            frame12();
        }

        else if (v == imgbtn_13)
        {

            PiPIconsBackground(v);
            int_select_pip = 13;
            frame13();

        }

        else if (v == imgbtn_14)
        {
            PiPIconsBackground(v);
            int_select_pip = 14;
            frame14();

        }

        else if (v == imgbtn_15)
        {
            PiPIconsBackground(v);

            int_select_pip = 15;
            frame15();

        } else if (v == imgbtn_16)
        {
            PiPIconsBackground(v);

            int_select_pip = 16;
            frame16();

        } else if (v == imgbtn_17)
        {

            PiPIconsBackground(v);
            int_select_pip = 17;
            frame17();
        }

        else if (v == imgbtn_18)
        {
            PiPIconsBackground(v);

            int_select_pip = 18;
            frame18();

        }

        else if (v == imgbtn_19)
        {
            PiPIconsBackground(v);

            int_select_pip = 19;
            frame19();

        } else if (v == imgbtn_20)
        {

            PiPIconsBackground(v);
            int_select_pip = 20;
            frame20();

        }
        else if (v == imgbtn_21)
        {
            PiPIconsBackground(v);

            int_select_pip = 21;
            frame21();

        } else if (v == imgbtn_22)
        {
            PiPIconsBackground(v);

            int_select_pip = 22;
            frame22();

        } else if (v == imgbtn_23)
        {

            PiPIconsBackground(v);
            int_select_pip = 23;
            frame23();
        }



        else if (v == imgbtn_24)
        {

            PiPIconsBackground(v);
            int_select_pip = 24;
            frame24();

        }
        else if (v == imgbtn_25)
        {

            PiPIconsBackground(v);
            int_select_pip = 25;
            frame25();

        } else if (v == imgbtn_26)
        {
            PiPIconsBackground(v);

            int_select_pip = 26;
            frame26();

        } else if (v == imgbtn_27)
        {

            PiPIconsBackground(v);
            int_select_pip = 27;
            frame27();

        }




        else if (v == imgEm1) {
            // Sticker branches map imgEmN to images_visibility(N). The number, not the view,
            // selects the flag and the placed sticker.
            images_visibility(1);

        }
        else if (v == imgEm2)
        {
            images_visibility(2);

        }

        else if (v == imgEm3)
        {
            images_visibility(3);

        } else if (v == imgEm4)
        {
            images_visibility(4);

        } else if(v == imgEm5)
        {
            images_visibility(5);

        }

        else if (v == imgEm6)
        {

            images_visibility(6);

        }

        else if (v == imgEm7)
        {
            images_visibility(7);

        }
        else if (v == imgEm8)
        {
            images_visibility(8);

        }

        else if (v == imgEm9)
        {
            images_visibility(9);

        }

        else if (v == imgEm10)
        {


            images_visibility(10);

        } else if (v == imgEm11)
        {

            images_visibility(11);

        }

        else if (v == imgEm12)
        {
            images_visibility(12);

        }

        else if (v == imgEm13)
        {

            images_visibility(13);

        }

        else if (v == imgEm14)
        {

            images_visibility(14);

        } else if(v == imgEm15)
        {

            images_visibility(15);

        }

        else if (v == imgEm16)
        {

            images_visibility(16);

        }

        else if (v == imgEm17)
        {
            images_visibility(17);

        }
        else if (v == imgEm18)
            {
                images_visibility(18);

            }

        else if (v == imgEm19)
        {
            images_visibility(19);

        } else if(v == imgEm20)
        {
            images_visibility(20);

        }

    }


    /**
     * Builds the shape 1 mask from bitmap_bg with drawable shape1 at the measured size, and shows
     * bitmap_pic in img_view. Unlike the other frame methods, it also sets rel_main's background
     * to Utility.blur of bitmap_pic. DownloadAsync starts every successful load with frame1, so
     * that background is set on each load and stays while other shapes are chosen.
     */
    private void frame1()
    {

        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape1,width,height);
        img_view.setImageBitmap(bitmap_pic);
        rel_main.setBackgroundDrawable(new BitmapDrawable(Utility.blur(this, bitmap_pic)));

    }

    /**
     * frame2 to frame27 differ only in the mask drawable: shape2 to shape20 for shapes 2 to 20,
     * and maskimage_21 to maskimage_27 for the rest. Each passes bitmap_bg and the width and
     * height as they are at call time.
     */
    private void frame2()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape2,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame3()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape3,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame4()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape4,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame5()
    {

        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape5,width,height);
        img_view.setImageBitmap(bitmap_pic);

    }

    private void frame6()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape6,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame7()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape7,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame8()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape8,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame9()
    {

        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape9,width,height);
        img_view.setImageBitmap(bitmap_pic);

    }

    private void frame10()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape10,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame11()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape11,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame12()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape12,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame13()
    {

        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape13,width,height);
        img_view.setImageBitmap(bitmap_pic);

    }

    private void frame14()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape14,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame15()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape15,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame16()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape16,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame17()
    {

        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape17,width,height);
        img_view.setImageBitmap(bitmap_pic);

    }

    private void frame18()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape18,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame19()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape19,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame20()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.shape20,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame21()
    {

        // From shape 21 on, the masks come from the maskimage drawables instead of the shapeN
        // drawables.
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.maskimage_21,width,height);
        img_view.setImageBitmap(bitmap_pic);

    }

    private void frame22()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.maskimage_22,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame23()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.maskimage_23,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame24()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.maskimage_24,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame25()
    {

        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.maskimage_25,width,height);
        img_view.setImageBitmap(bitmap_pic);

    }

    private void frame26()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.maskimage_26,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }
    private void frame27()
    {
        Utility.makeMaskImage(this,imageView,bitmap_bg, R.drawable.maskimage_27,width,height);
        img_view.setImageBitmap(bitmap_pic);
    }


    /**
     * Resets all 27 shape buttons to btn_bg and then gives v the selectedbg background, so only
     * the tapped button shows as selected. onClick passes the tapped shape button straight through
     * as v.
     */
    private void PiPIconsBackground(View v) {

        imgbtn_1.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_2.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_3.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_4.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_5.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_6.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_7.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_8.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_9.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_10.setBackgroundResource(R.drawable.btn_bg);

        imgbtn_11.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_12.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_13.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_14.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_15.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_16.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_17.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_18.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_19.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_20.setBackgroundResource(R.drawable.btn_bg);


        imgbtn_21.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_22.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_23.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_24.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_25.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_26.setBackgroundResource(R.drawable.btn_bg);
        imgbtn_27.setBackgroundResource(R.drawable.btn_bg);


        v.setBackgroundResource(R.drawable.selectedbg);

    }


    /**
     * Opens a chooser for any app that can return an image. The result comes back to
     * onActivityResult with request code ACTION_REQUEST_GALLERY, 99, and the picked Uri in the
     * result intent's data.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
    }

    /**
     * Asks a camera app to write the photo to a new file under Pictures/TextPhoto. The Uri is kept
     * in ImageUri because onActivityResult loads the picture from that file, not from the result
     * intent. If the folder cannot be created, the Uri passed to the camera is null.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    /**
     * The activity can be destroyed while the camera app is in front. Saving ImageUri lets it be
     * put back after the activity is re-created, since the camera result is read from that Uri.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", ImageUri);
    }

    /**
     * Puts back the Uri stored by onSaveInstanceState under the same key.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ImageUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * File Uri the camera is told to write to. It is null when getOutputMediaFile could not make a
     * file.
     */
    private Uri ImageUri;
    /**
     * Request codes for the two pickers, 99 for the gallery and 100 for the camera, plus
     * MEDIA_TYPE_IMAGE, the only type for which getOutputMediaFile builds a file.
     */
    private static final int ACTION_REQUEST_GALLERY = 99, MEDIA_TYPE_IMAGE = 1, PICK_FROM_CAMERA = 100;

    /**
     * Turns the file from getOutputMediaFile into a file Uri, passing null through when no file
     * could be made.
     */
    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Builds a path, without creating the file, under Pictures/TextPhoto, named IMG_ plus a
     * yyyyMMdd_HHmmss timestamp plus .jpg. The folder is created first if needed. It returns null
     * if the folder cannot be created, and also for any type other than MEDIA_TYPE_IMAGE. The file
     * name is also stored in imgName.
     */
    private File getOutputMediaFile(int type) {
        File mediaFile = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // The timestamp has one-second resolution, so two calls within the same second produce the
        // same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {

            imgName = "IMG_" + timeStamp + ".jpg";

            mediaFile = new File(mediaStorageDir.getPath() + File.separator + imgName);
        }

        return mediaFile;
    }


    /**
     * Folder name under the public Pictures directory. captureImage and saveBitmap both use it,
     * and it is also the log tag for folder failures.
     */
    private static final String IMAGE_DIRECTORY_NAME = "TextPhoto";


    /**
     * Routes a picker result into loadAsync. The camera path reads ImageUri, because the photo
     * went to that file; the gallery path reads data.getData(). A cancel in either picker finishes
     * the activity, since there is no picture to edit. Other result codes are ignored, and
     * exceptions from loadAsync are swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                try {
                    loadAsync(ImageUri);
                } catch (Exception e) {
                }
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }else if( requestCode == ACTION_REQUEST_GALLERY ){
            if( resultCode == RESULT_OK ){
                try {
                    loadAsync(data.getData());
                } catch (Exception e) {
                }
            }else if( resultCode == RESULT_CANCELED ){
                finish();
            }
        }
    }

    /**
     * Releases the bitmap img_view currently shows, then starts DownloadAsync on uri. Nothing is
     * recycled when the view has no drawable or its drawable is not a BitmapDrawable with a
     * bitmap.
     */
    private void loadAsync(Uri uri) {
        Drawable toRecycle = img_view.getDrawable();
        // If the drawable implementation renders to a bitmap, you may
        // want to recycle the bitmap if it's no longer used.
        if (toRecycle != null && toRecycle instanceof BitmapDrawable  && ((BitmapDrawable) img_view.getDrawable()).getBitmap() != null ){
            ((BitmapDrawable)img_view.getDrawable()).getBitmap().recycle();
        }
        // This must follow the recycle. A view still holding a recycled bitmap would fail on its
        // next draw.
        img_view.setImageDrawable(null);

        DownloadAsync task = new DownloadAsync();
        task.execute(uri);
    }

    /**
     * uri is written by DownloadAsync on its worker thread and read in onPostExecute. contentUri
     * holds the Uri of the file saveBitmap last wrote.
     */
    private Uri uri, contentUri;

    /**
     * Decodes the picked image off the UI thread and installs it. doInBackground returns the
     * bitmap or null. onPostExecute then runs on the UI thread: it fixes orientation, resizes,
     * stores the result and applies shape 1, or shows a toast when the bitmap is null. The
     * progress dialog is up for the whole run.
     */
    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            Bitmap bitmap = null;

            // Stored in the field because onPostExecute needs it for the orientation fix and the
            // toast. AsyncTask makes writes in doInBackground visible in onPostExecute.
            uri = params[0];
            try {
                // Gallery images, type 2, are read through the content resolver at full size.
                // Camera images, type 1, are read from the file with inSampleSize 4, which divides
                // both sides by 4: a 4000 x 3000 photo decodes as 1000 x 750. For any other type
                // bitmap stays null.
                if (Utility.int_image_type == 2)
                {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } else if(Utility.int_image_type == 1)
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    // getPath gives a usable file path here because the camera Uri is a file Uri
                    // built by getOutputMediaFileUri.
                    bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
                }

            } catch (Exception e) {
                // Any decode failure leaves bitmap null, which onPostExecute reports with a toast.
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            progress_dialog.dismiss();
            if (result != null) {
                try {
                    // Orientation is corrected first, using the same Uri path the decode came
                    // from. The corrected bitmap is then passed to getResizedBitmap with 500, and
                    // bitmap_bg holds the output of both steps.
                    bitmap_bg = Utility.modifyOrientation(result, uri.getPath());
                    bitmap_bg = Utility.getResizedBitmap(bitmap_bg, 500);
                    // The same object is assigned, not a copy, so the frame methods mask and
                    // display one bitmap.
                    bitmap_pic = bitmap_bg;

                    // Each successful load resets the shape to 1 and applies it, whatever shape
                    // was chosen before, and reloads the shape thumbnails.
                    int_select_pip =1;
                    frame1();
                    PiPIcons();



                } catch (Exception e) {
                }

            } else {
                // The uri is included in the toast so the source that failed is visible.
                Toast.makeText(ShapeimageEdit.this, "Failed to load image " + uri, Toast.LENGTH_SHORT).show();
            }

        }
    }



    /**
     * Path of the JPEG that saveBitmap last tried to write. It is assigned before the write, so it
     * holds the path even when the write fails.
     */
    static String filepath;


    private Typeface font,font_btn;
    private TextView textTitle;
    private ImageView imageView;

    /**
     * Runs getScreenSnapShot on a worker thread while the progress dialog is up. It then opens
     * Share_activity with key 3, either at once or from onAdClosed after the interstitial closes.
     * doInBackground reports whether the JPEG was saved; if not, a toast says so instead.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
        /**
         * Runs on the UI thread before the worker starts, so the dialog covers both the snapshot
         * and the write.
         */
        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            return getScreenSnapShot();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            progress_dialog.dismiss();
            // When the write failed, neither the ad nor the share screen is shown.
            if (!result) {
                Toast.makeText(ShapeimageEdit.this, "Failed to save image", Toast.LENGTH_SHORT).show();
                return;
            }
            // Set before show, so onAdClosed, which runs later, knows that this close should open
            // the share screen.
            id =111;


            // If no ad has finished loading, the share screen opens at once instead.
            if (interstitial != null && interstitial.isLoaded())
            {
                interstitial.show();
            } else
            {
                startActivity(new Intent(ShapeimageEdit.this, Share_activity.class).putExtra("key", 3));
            }
        }
    }

    /**
     * Captures ll_main, the same view as rel_main, through its drawing cache. The saved JPEG holds
     * whatever that view draws, at its on-screen size. The three sleeps add 2.5 seconds on the
     * worker thread, and the progress dialog stays up during them. The view is only touched on the
     * UI thread, which hands back a copy of the cache for saveBitmap. Returns what saveBitmap
     * returns.
     */
    boolean getScreenSnapShot() {

        // runOnUiThread takes a Runnable, and a FutureTask is one. Wrapping the Callable this way
        // lets the view work run on the UI thread while get hands its bitmap back to the waiting
        // worker.
        FutureTask<Bitmap> snapshot = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                View content = findViewById(R.id.ll_main);
                content.setDrawingCacheEnabled(true);
                content.buildDrawingCache(true);
                // The cache belongs to the view and is recycled with it, so it is copied first.
                Bitmap myBitmap = content.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                // The cache is turned off and freed right after copying, so the view keeps no
                // extra bitmap; only the copy leaves the Callable.
                content.setDrawingCacheEnabled(false);
                content.destroyDrawingCache();
                return myBitmap;
            }
        });
        try {
            // 1.5 seconds pass in two sleeps before the capture is posted. An interrupt during a
            // sleep is only logged and cuts that wait short.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // Called from the worker thread, so the task is posted to the UI thread's queue rather
        // than run inline.
        runOnUiThread(snapshot);
        Bitmap myBitmap;
        try {
            // get blocks the worker until the UI thread has run the task. An exception inside
            // call, such as a null drawing cache, comes back as an ExecutionException, and the
            // method returns false without saving.
            myBitmap = snapshot.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }

        try {
            // This last second passes after the capture and before the write, so it does not
            // change what is saved.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // The copied bitmap is written by saveBitmap, and its boolean becomes the task result.
        return saveBitmap(myBitmap);
    }

    /**
     * Writes bitmap as a JPEG at quality 100 into Pictures/TextPhoto, the same folder captureImage
     * uses. It then broadcasts a media scan so gallery apps see the new file. The path is kept in
     * the static filepath, which can be read without an instance. Returns false, with no scan,
     * when the file could not be written.
     */
    public boolean saveBitmap(Bitmap bitmap) {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs is only logged. The FileOutputStream below then fails with an
            // IOException, and the method returns false.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }
        // The name uses the same one-second timestamp as getOutputMediaFile. A second save in the
        // same second opens the same path, and FileOutputStream truncates and overwrites that
        // file.
        filepath = mediaStorageDir.getPath() + File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        // try-with-resources closes the stream both after a successful write and when an
        // IOException is thrown.
        try (FileOutputStream fos = new FileOutputStream(new File(filepath))) {
            // 100 is the highest JPEG quality. JPEG has no alpha channel, so any transparency in
            // the snapshot is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            // Nothing was written, so there is nothing to scan or share.
            return false;
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        // The Uri of the saved file is kept in contentUri as well as being set on the scan intent.
        contentUri = Uri.fromFile(new File(filepath));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        return true;

    }



    /**
     * Font chosen with a style button, null until one is pressed. It belongs to the activity, so
     * it carries over to later openings of the dialog and is the face get_bitmap draws with.
     */
    private Typeface typeface = null;


    /**
     * Builds a new full-screen translucent dialog on every call, prefilled with the last confirmed
     * text and the text colour. Two panels, font styles and font sizes, start hidden and are
     * swapped by the font and size icons. Done renders the text into a bitmap for imgControlText.
     */
    private void text_dialog(Context context)
    {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_smi_trans)));
        dialog.setContentView(R.layout.text_layout);

        ed_text = (EditText) dialog.findViewById(R.id.et_field);

        // Only the text and the colour are restored here. The stored typeface reaches the field
        // only when a style or size button is pressed.
        ed_text.setText(strText);
        ed_text.setTextColor(int_txt_color);

        LinearLayout ll_font = (LinearLayout) dialog.findViewById(R.id.ll_font);
        LinearLayout ll_font_size = (LinearLayout) dialog.findViewById(R.id.ll_font_size);
        // Both option panels start GONE. btnFontOnClick and btnSize each show one of them and hide
        // the other.
        ll_font.setVisibility(View.GONE);
        ll_font_size.setVisibility(View.GONE);


        Button btn_1 = (Button) dialog.findViewById(R.id.style_btn1);
        Button btn_2 = (Button) dialog.findViewById(R.id.style_btn2);
        Button btn_3 = (Button) dialog.findViewById(R.id.style_btn3);
        Button btn_4 = (Button) dialog.findViewById(R.id.style_btn4);
        Button btn_5 = (Button) dialog.findViewById(R.id.style_btn5);
        Button btn_6 = (Button) dialog.findViewById(R.id.style_btn6);
        Button btn_7 = (Button) dialog.findViewById(R.id.style_btn7);
        Button btn_8 = (Button) dialog.findViewById(R.id.style_btn8);

        Button btn_9 = (Button) dialog.findViewById(R.id.style_btn9);
        Button btn_10 = (Button) dialog.findViewById(R.id.style_btn10);
        Button btn_11 = (Button) dialog.findViewById(R.id.style_btn11);
        Button btn_12 = (Button) dialog.findViewById(R.id.style_btn12);

        Button btn_f1 = (Button) dialog.findViewById(R.id.btnsize_1);
        Button btn_f2 = (Button) dialog.findViewById(R.id.btnsize_2);
        Button btn_f3 = (Button) dialog.findViewById(R.id.btnsize_3);
        Button btn_f4 = (Button) dialog.findViewById(R.id.btnsize_4);
        Button btn_f5 = (Button) dialog.findViewById(R.id.btnsize_5);
        Button btn_f6 = (Button) dialog.findViewById(R.id.btnsize_6);
        Button btn_f7 = (Button) dialog.findViewById(R.id.btnsize_7);
        Button btn_f8 = (Button) dialog.findViewById(R.id.btnsize_8);
        Button btn_f9 = (Button) dialog.findViewById(R.id.btnsize_9);
        Button btn_f10 = (Button) dialog.findViewById(R.id.btnsize_10);
        Button btn_f11 = (Button) dialog.findViewById(R.id.btnsize_11);
        Button btn_f12 = (Button) dialog.findViewById(R.id.btnsize_12);


        //Load the font styles
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/f1.ttf");
        // All twelve fonts are read from assets each time the dialog opens. Each one is used both
        // as its button's face and as the face that button selects.
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/f2.ttf");
        Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts/f3.otf");
        Typeface font4 = Typeface.createFromAsset(getAssets(), "fonts/f4.otf");
        Typeface font5 = Typeface.createFromAsset(getAssets(), "fonts/f5.ttf");
        Typeface font6 = Typeface.createFromAsset(getAssets(), "fonts/f6.otf");
        Typeface font7 = Typeface.createFromAsset(getAssets(), "fonts/f7.ttf");
        Typeface font8 = Typeface.createFromAsset(getAssets(), "fonts/f8.otf");

        Typeface font9 = Typeface.createFromAsset(getAssets(), "fonts/f9.ttf");
        Typeface font10 = Typeface.createFromAsset(getAssets(), "fonts/f10.otf");
        Typeface font11 = Typeface.createFromAsset(getAssets(), "fonts/f11.ttf");
        Typeface font12 = Typeface.createFromAsset(getAssets(), "fonts/f12.otf");


        // Each style button is drawn in the font it selects, so the button itself serves as the
        // preview.
        btn_1.setTypeface(font1);
        btn_2.setTypeface(font2);
        btn_3.setTypeface(font3);
        btn_4.setTypeface(font4);
        btn_5.setTypeface(font5);
        btn_6.setTypeface(font6);
        btn_7.setTypeface(font7);
        btn_8.setTypeface(font8);

        btn_9.setTypeface(font9);
        btn_10.setTypeface(font10);
        btn_11.setTypeface(font11);
        btn_12.setTypeface(font12);



        // All size buttons are drawn in f1, whatever style is selected.
        btn_f1.setTypeface(font1);
        btn_f2.setTypeface(font1);
        btn_f3.setTypeface(font1);
        btn_f4.setTypeface(font1);
        btn_f5.setTypeface(font1);
        btn_f6.setTypeface(font1);
        btn_f7.setTypeface(font1);
        btn_f8.setTypeface(font1);
        btn_f9.setTypeface(font1);
        btn_f10.setTypeface(font1);
        btn_f11.setTypeface(font1);
        btn_f12.setTypeface(font1);


        // Each listener object captures its own Typeface at construction. The face it selects does
        // not come from reading the button's current face.
        btn_1.setOnClickListener(new btnOneOnClick(font1));
        btn_2.setOnClickListener(new btn2OnClick(font2));
        btn_3.setOnClickListener(new btn3OnClick(font3));
        btn_4.setOnClickListener(new btn4OnClick(font4));
        btn_5.setOnClickListener(new btn5OnClick(font5));
        btn_6.setOnClickListener(new btn6OnClick(font6));
        btn_7.setOnClickListener(new btn7OnClick(font7));
        btn_8.setOnClickListener(new btn8OnClick(font8));
        btn_9.setOnClickListener(new btn9OnClick(font9));
        btn_10.setOnClickListener(new btn10OnClick(font10));
        btn_11.setOnClickListener(new btn11OnClick(font11));
        btn_12.setOnClickListener(new btn12OnClick(font12));


        // Size buttons go up in steps of 5 from 30 to 85: btn_fN gives 25 + 5 x N, so btn_f7 gives
        // 60. setTextSize(float) takes scaled pixels and only changes the EditText preview;
        // get_bitmap always draws at its own fixed size of 100. Each size button also reapplies
        // typeface, which is null until a style is chosen.
        btn_f1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(30);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(35);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(40);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(45);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(50);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(55);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(60);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(65);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(70);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(75);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(80);
                ed_text.setTypeface(typeface);
            }
        });
        btn_f12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(85);
                ed_text.setTypeface(typeface);
            }
        });


        ImageView btn_done = (ImageView) dialog.findViewById(R.id.btn_done);
        ImageView btn_font = (ImageView) dialog.findViewById(R.id.btn_font);
        ImageView btn_size = (ImageView) dialog.findViewById(R.id.btn_size);


        // Confirms the edit: dismisses the dialog, stores the text, renders it with get_bitmap,
        // puts the result on imgControlText and shows rel_emo. An empty text still gives a
        // full-width transparent bitmap with nothing drawn on it.
        btn_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reading the field after dismiss still works, because the EditText keeps its text
                // after the dialog closes.
                strText = ed_text.getText().toString();


                selectedD = new BitmapDrawable(get_bitmap(strText));

                imgControlText.setImageDrawable(selectedD);
                // rel_emo is shown here as well as in show_emoticons, so it is visible while the
                // text tool is in use.
                rel_emo.setVisibility(View.VISIBLE);

            }
        });


        // Both icon listeners get the same two panels, so pressing either icon swaps which panel
        // is visible.
        btn_font.setOnClickListener(new btnFontOnClick(ll_font, ll_font_size));
        btn_size.setOnClickListener(new btnSize(ll_font, ll_font_size));

        // The key action is not checked, so Back is consumed on both key down and key up.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Back closes the dialog without storing the edit, so strText and the shown text
                // image keep their previous content. Every other key goes on to the text field.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }


    /**
     * Listener for style button 1. On click it stores its font in the shared typeface field, which
     * get_bitmap and the size buttons read later, and applies that font to the current ed_text at
     * once.
     */
    class btnOneOnClick implements View.OnClickListener {
        private final Typeface font;

        btnOneOnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {

            // The field is set before the font is applied, so the preview and the later rendered
            // bitmap use the same face.
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 2, holding the f2 face; it behaves the same as btnOneOnClick.
     */
    class btn2OnClick implements View.OnClickListener {
        private final Typeface font;

        btn2OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {

            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 3, holding the f3 face; it behaves the same as btnOneOnClick.
     */
    class btn3OnClick implements View.OnClickListener {
        private final Typeface font;

        btn3OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 4, holding the f4 face; it behaves the same as btnOneOnClick.
     */
    class btn4OnClick implements View.OnClickListener {
        private final Typeface font;

        btn4OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 5, holding the f5 face; it behaves the same as btnOneOnClick.
     */
    class btn5OnClick implements View.OnClickListener {
        private final Typeface font;

        btn5OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 6, holding the f6 face; it behaves the same as btnOneOnClick.
     */
    class btn6OnClick implements View.OnClickListener {
        private final Typeface font;

        btn6OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 7, holding the f7 face; it behaves the same as btnOneOnClick.
     */
    class btn7OnClick implements View.OnClickListener {
        private final Typeface font;

        btn7OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 8, holding the f8 face; it behaves the same as btnOneOnClick.
     */
    class btn8OnClick implements View.OnClickListener {
        private final Typeface font;

        btn8OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }


    /**
     * Listener for style button 9, holding the f9 face; it behaves the same as btnOneOnClick.
     */
    class btn9OnClick implements View.OnClickListener {
        private final Typeface font;

        btn9OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 10, holding the f10 face; it behaves the same as btnOneOnClick.
     */
    class btn10OnClick implements View.OnClickListener {
        private final Typeface font;

        btn10OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 11, holding the f11 face; it behaves the same as btnOneOnClick.
     */
    class btn11OnClick implements View.OnClickListener {
        private final Typeface font;

        btn11OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }

    /**
     * Listener for style button 12, holding the f12 face; it behaves the same as btnOneOnClick.
     */
    class btn12OnClick implements View.OnClickListener {
        private final Typeface font;

        btn12OnClick(Typeface font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            typeface = font;
            ed_text.setTypeface(typeface);
        }
    }


    /**
     * Shows the font style panel and hides the size panel. It holds the two panels of the dialog
     * that created it.
     */
    class btnFontOnClick implements View.OnClickListener {
        private final LinearLayout ll_font;
        private final LinearLayout ll_font_size;

        btnFontOnClick(LinearLayout ll_font, LinearLayout ll_font_size) {
            this.ll_font = ll_font;
            this.ll_font_size = ll_font_size;
        }

        @Override
        public void onClick(View v) {
            ll_font.setVisibility(View.VISIBLE);
            ll_font_size.setVisibility(View.GONE);

        }
    }

    /**
     * The opposite of btnFontOnClick: shows the size panel and hides the style panel of the same
     * dialog.
     */
    class btnSize implements View.OnClickListener {
        private final LinearLayout ll_font;
        private final LinearLayout ll_font_size;

        btnSize(LinearLayout ll_font, LinearLayout ll_font_size) {
            this.ll_font = ll_font;
            this.ll_font_size = ll_font_size;
        }

        @Override
        public void onClick(View v) {
            ll_font.setVisibility(View.GONE);
            ll_font_size.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Renders text into a new transparent ARGB_8888 bitmap as wide as rel_main. StaticLayout wraps
     * the text at width pixels and centres each line, with no extra line spacing. The bitmap is
     * 100 px taller than the layout, and the text is drawn 6 px right and 40 px down, leaving 40
     * px above it and 60 px below. A layout 230 px tall gives a 330 px bitmap. width must already
     * be measured, since Bitmap.createBitmap rejects 0.
     */
    public Bitmap get_bitmap(String text) {

        TextPaint textPaint = new TextPaint();

        textPaint.setColor(int_txt_color);
        // A chosen typeface is re-created at NORMAL style before it is set on the paint.
        if (typeface != null)
        {
            textPaint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        } else
        {
            textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
        }
        textPaint.setAntiAlias(true);

        // On TextPaint this size is in pixels, and it does not depend on the size picked in the
        // dialog.
        textPaint.setTextSize(100);
        StaticLayout sl = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        Bitmap b = Bitmap.createBitmap(width, sl.getHeight()+100, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(b, 0, 0, null);
        canvas.translate(6, 40);
        sl.draw(canvas);

        return b;

    }


    /**
     * super finishes the activity. int_select_pip is then reset because it is static, and a
     * leftover 1 would make the next instance's onWindowFocusChanged rebuild shape 1.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        int_select_pip = 0;

    }
    @Override
    protected void onStart() {
        super.onStart();

    }
}
