/*
 * Runs the format popup for a selected shape or its text. setPopup takes the inflated popup view,
 * stores its controls in static fields and attaches listeners. Those listeners pass each user
 * choice to AndroidUtil.setProp as a property name, a value and a target such as "Shape", "Text",
 * "Arrange", "bullet" or "slideBg". The refresh methods (updateData, updateValues,
 * setSolidColorType, updateImageFill) work the other way: they read the selected shape's JSON and
 * the shared textProps back into the controls and mark the chosen swatch by showing its
 * "selectimage" child. Shared state includes the root view, the grid tags that hold each grid's
 * last selected child, the remembered swatch views and the dialogClick and switchUpdate flags.
 * setPopup must run before anything else that reads view, and removeListeners detaches the
 * handlers and empties the collections that setupValues filled.
 */
package com.zoho.show.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.adapter.ShowArrayAdapter;
import com.zoho.show.constants.AppConstants;
import com.zoho.show.listeners.DialogListener;
import com.zoho.show.listeners.ShowSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormatUtil
{
    /**
     * Preview swatches for the current fill, stroke, font and bullet colours. setSelectedColor and
     * getGradientImage replace their backgrounds whenever the shape, the text or a palette choice
     * changes.
     */
    private static ImageView strokeindication_image,fillindication_image,fontcolor_image,bulletcolor_image;
    /**
     * Shadow and reflection sliders. Each one gets a SeekbarListener in setPopup that sends its
     * value only when the user lifts their finger, and removeListeners detaches all of them.
     */
    public static SeekBar transseekBar,angleseekBar,distanceseekbar,blurseekbar,sizeseekBar,refdistanceseekbar,reftransseekBar;
    public static SwitchCompat fillSwitch,reflectionSwitch,strokeSwitch;
    public static View gradPos;
    private static ProgressBar imageProgress;
    private static GridLayout shadowGrid;
    public static SeekBar strokeSeekbar,paraBefSpaceSeekbar, paraAfterSpaceSeekbar,bulletSizeSeekbar,picBrightSeekbar,picContrastSeekbar,picTransSeekbar;
    public static Spinner fontFamilySpinner,lineSpaceSpinner,fontStyleSpinner;
    private static Spinner fontCapsSpinner;
    /**
     * Ids of the text toolbar buttons, each of which is routed to formatText. formatText splits
     * each button's tag on spaces: the first word is the property, the second is the value sent
     * for alignment, and the third is the tag of a duplicate button that mirrors its selected
     * state.
     */
    public static int imageButtonsArr[] = { R.id.textBold, R.id.textItalic, R.id.textUnderline, R.id.textStrike, R.id.textSubscript,
                                        R.id.textSuperscript, R.id.textAlignleft, R.id.textAlignMiddle, R.id.textAlignRight, R.id.textVAlignTop, R.id.textVAlignMiddle,
                                        R.id.textVAlignBottom,R.id.charBulletButton,R.id.numBulletButton };
    /**
     * Root of the popup, assigned in setPopup. Nearly every method looks up its controls here, so
     * calling them before setPopup fails on a null view. removeListeners also uses this field to
     * tell whether a popup was ever set up.
     */
    public static View view;
    /**
     * Horizontal offset in pixels where the gradient position marker last stopped. applyAnimate
     * starts its next slide from this value, and updateGradientUI resets it to the 10dp starting
     * point.
     */
    public static int solidAccleftVal = 0;
    public static ShowArrayAdapter fontFamilyAdap;
    public static final String GRADIENT_LIGHTER = "lighter";
    public static final String GRADIENT_DARKER = "darker";
    /**
     * Solid palette cell that was last marked as selected. It is kept so that its mark can be
     * hidden when a different colour is picked or when the current colour is not in the palette.
     */
    private static View solidColorView;
    /**
     * Lighter or darker gradient cell that was last marked. It is hidden again before a new cell
     * is marked and whenever fill selections are cleared.
     */
    public static View gradColorView;
    /**
     * The fill and stroke switch handlers send setProp only while this is true. updateData sets it
     * after AndroidUtil.updateValues has filled the controls, so switch changes made before that
     * point are not sent.
     */
    public static boolean dialogClick = false;
    /**
     * Set to true by the reflection switch's touch listener and cleared at the end of its
     * checked-change handler. This lets the handler tell a toggle made by the user's finger apart
     * from a setChecked call made in code.
     */
    private static boolean switchUpdate = false;
    public static String fontFirstValue = "";
    public static String selectString = "";
    private static ArrayAdapter fontCapsAdap;
    /**
     * fontStyleList, lineSpaceList and fontCapsList are filled by setupValues and emptied by
     * destroyParams. The spinner adapters are built over these same list objects, so changing a
     * list and then calling notifyDataSetChanged changes what the spinner shows.
     */
    public static ArrayList<Integer> fontSizeList = new ArrayList<>();
    public static ArrayList<Double> lineSpaceList = new ArrayList<>();
    public static ArrayList<String> fontStyleList = new ArrayList<>();
    private static ArrayAdapter fontStyleAdap;
    /**
     * Maps font weight keys such as "BOLD" to their localized labels. updateFontStyleAdap uses it
     * to turn the keys in textProps' fontStyleArr into spinner entries.
     */
    public static HashMap<String, String> fontStyleMap = new HashMap<String, String>();
    /**
     * Maps the fontCaps values held in textProps to the localized labels in fontCapsList.
     * updateTextData uses it to find which spinner position to select.
     */
    public static HashMap<String, String> fontCapsMap = new HashMap<String, String>();
    public static ArrayList<String> fontCapsList = new ArrayList<>();
    /**
     * Tags of secondary buttons that copy the bold, italic, underline and alignment buttons.
     * duplicateViewMaps maps each tag to the id of the primary button, and a click on a duplicate
     * is forwarded to that button.
     */
    private static String duplicateViewTags[] = {"bold_dup","italic_dup","underline_dup","alignLeft_dup","alignCenter_dup","alignRight_dup"};
    /**
     * Line styles offered for strokes. Each string is also the tag of its button in the popup and
     * the value sent as "strokeType".
     */
    private static String strokeTypes[] = {"SOLID","SQUARE_DOT","DASH","DASHDOT","LONG_DASH","LONG_DASH_DOT","LONG_DASH_DOT_DOT"};
    private static HashMap<String, Integer> duplicateViewMaps = new HashMap<String, Integer>();
    /**
     * Stroke style button currently highlighted. It is cleared back to transparent before another
     * one is highlighted.
     */
    private static View lastStrokeType;
    /**
     * Corner radii for RoundRectShape, given as eight values: an x and a y radius for each of the
     * four corners.
     */
    private static float outerR[] = new float[] {5, 5, 5, 5, 5, 5, 5, 5};
    public static boolean fillupdated = false;
    /**
     * One row per reflection preset, in the form {gap in dp, fraction of the image height that is
     * mirrored}. Row i becomes preset PRESET(i+1) in setReflection. For example, row 4 {5, 0.5}
     * mirrors the bottom half of the image below a 5dp gap.
     */
    private static double refArr[][] = {{0,0.25},{0,0.5},{0,0.75},{5,0.25},{5,0.5},{5,0.75},{10,0.25},{10,0.5},{10,0.75}};

    /**
     * Binds the popup once it has been inflated, taking the activity from formatView's context.
     * setupValues appends to the shared lists, so removeListeners (through destroyParams) has to
     * empty them before setPopup runs again, or every spinner shows each entry twice.
     */
    public static void setPopup(View formatView,ShowMainActivity sActivity)
    {
        ShowSpinner showSpinner = new ShowSpinner();
        final ShowMainActivity sActivity1 = (ShowMainActivity)formatView.getContext();
        // Has to run before the adapters below are created, because they wrap the lists that
        // setupValues fills and the duplicate button handlers read duplicateViewMaps.
        setupValues(sActivity1);
        // Assigned early because updateFillOptions, setReflection and getReflection all look
        // things up through the static view field, not through formatView.
        view = formatView;
        fontFirstValue = sActivity1.getString(R.string.select);
        selectString = sActivity1.getString(R.string.select);

        fillSwitch = (SwitchCompat)formatView.findViewById(R.id.fillswitch);

        fillSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An active fill switch maps to "SOLID" and an inactive one to "NONE". The fill
                // area is dimmed or restored whether or not the change is sent to the shape.
                String s = isChecked ? "SOLID" : "NONE";
                updateFillOptions(isChecked);
                if(dialogClick) {
                    AndroidUtil.setProp("shapeFillType", s, "Shape");
                }
            }
        });

        // With addEvent true, this paints every palette cell and also attaches one shared
        // "SolidFill" click listener to them. Theme refreshes call the same method with false, so
        // they keep the listeners already attached.
        updateSolidColor(formatView,true);
        fillindication_image = (ImageView) formatView.findViewWithTag("fillindication_image");
        strokeindication_image = (ImageView)formatView.findViewWithTag("strokeindication_image");
        fontcolor_image = (ImageView)formatView.findViewWithTag("fontcolor_image");
        bulletcolor_image = (ImageView)formatView.findViewWithTag("bulletcolor_image");

        // Cached so that applyAnimate and updateData can move and colour the marker that sits
        // under the selected accent.
        gradPos = formatView.findViewById(R.id.gradientpos);
        updateAccentColor(formatView,true);

        // Both grids are painted from the entry in gradientObj for whatever accent
        // selectedGradType names at this moment. Clicks on these grids use the same lookup later.
        updateGradientColor(formatView,GRADIENT_LIGHTER,true);
        updateGradientColor(formatView,GRADIENT_DARKER,true);

        imageProgress = (ProgressBar) formatView.findViewById(R.id.imageprogress);

        ImageButton fontSizeDec = (ImageButton)formatView.findViewWithTag("decrease_font");
        fontSizeDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSize(v);
            }
        });

        ImageButton fontSizeInc = (ImageButton)formatView.findViewWithTag("increase_font");
        fontSizeInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFontSize(v);
            }
        });

        GridLayout textureGrid = (GridLayout)formatView.findViewById(R.id.texturefillgrid);

        // A single listener serves every texture cell. The listener remembers the last texture it
        // selected in its own field, so sharing one instance is what allows it to clear the
        // previous texture.
        FormatClickListener textureClickListener = new FormatClickListener("texture",0,textureGrid);

        for(int i=0;i<textureGrid.getChildCount();i++)
        {
            View textureType = textureGrid.getChildAt(i);
            textureType.setOnClickListener(textureClickListener);
        }


        RadioGroup rg = (RadioGroup)formatView.findViewById(R.id.alignGroup);


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // Each radio button's tag holds "property value" separated by a space. The pair is
                // sent with the "Arrange" target.
                String tagsArr[] = ((String)radioButton.getTag()).split(" ");
                AndroidUtil.setProp(tagsArr[0],tagsArr[1],"Arrange");
            }
        });

        fontFamilySpinner = (Spinner)formatView.findViewById(R.id.fontfamilyspinner);
        // The font family spinner shows the shared font list through ShowArrayAdapter.
        // removeListeners later clears this adapter and detaches it from the spinner.
        fontFamilyAdap = new ShowArrayAdapter(sActivity1,R.layout.spinner_text,ZohoShowInterface.fontList,"fontfamily");
        fontFamilyAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontFamilySpinner.setAdapter(fontFamilyAdap);
        fontFamilySpinner.setOnTouchListener(showSpinner.new TouchListener());
        fontFamilySpinner.setOnItemSelectedListener(showSpinner.new Selector("fontfamily"));


        fontStyleSpinner = (Spinner)formatView.findViewById(R.id.fontstylespinner);
        fontStyleAdap = new ArrayAdapter(sActivity1,R.layout.spinner_text,fontStyleList);
        fontStyleAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontStyleSpinner.setAdapter(fontStyleAdap);
        fontStyleSpinner.setOnTouchListener(showSpinner.new TouchListener());
        fontStyleSpinner.setOnItemSelectedListener(showSpinner.new Selector("fontstyle"));

        fontCapsSpinner = (Spinner)formatView.findViewById(R.id.fontcapsspinner);
        fontCapsAdap = new ArrayAdapter(sActivity1,R.layout.spinner_text,fontCapsList);
        fontCapsAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontCapsSpinner.setAdapter(fontCapsAdap);
        fontCapsSpinner.setOnTouchListener(showSpinner.new TouchListener());
        fontCapsSpinner.setOnItemSelectedListener(showSpinner.new Selector("fontcaps"));

        paraBefSpaceSeekbar = (SeekBar)formatView.findViewById(R.id.parabeforespaceseekbar);
        // Paragraph spacing values are sent only when the slider is released. SeekbarListener
        // sends both spacing values, and the bullet size, to the "Text" target.
        paraBefSpaceSeekbar.setOnSeekBarChangeListener(new SeekbarListener("lineSpaceBefore"));

        paraAfterSpaceSeekbar = (SeekBar)formatView.findViewById(R.id.paraafterspaceseekbar);
        paraAfterSpaceSeekbar.setOnSeekBarChangeListener(new SeekbarListener("lineSpaceAfter"));

        lineSpaceSpinner = (Spinner)formatView.findViewById(R.id.linespacespinner);
        ArrayAdapter lineSpaceAdap = new ArrayAdapter(sActivity1,R.layout.spinner_text,lineSpaceList);
        lineSpaceAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lineSpaceSpinner.setAdapter(lineSpaceAdap);
        lineSpaceSpinner.setOnTouchListener(showSpinner.new TouchListener());
        lineSpaceSpinner.setOnItemSelectedListener(showSpinner.new Selector("lineSpace"));

        GridLayout bulletGrid = (GridLayout)formatView.findViewById(R.id.CHARACTER_BULLET);

        for(int i=0;i<bulletGrid.getChildCount();i++)
        {
            View bulletType = bulletGrid.getChildAt(i);
            // Each bullet cell gets its own listener carrying its index i. A click sends that
            // index as the bullet choice, and the grid tag records which cell is currently
            // selected.
            bulletType.setOnClickListener(new FormatClickListener("CHARACTER_BULLET",i,bulletGrid));
        }

        GridLayout numberGrid = (GridLayout)formatView.findViewById(R.id.NUMBER_BULLET);

        for(int i=0;i<numberGrid.getChildCount();i++)
        {
            View bulletType = numberGrid.getChildAt(i);
            bulletType.setOnClickListener(new FormatClickListener("NUMBER_BULLET",i,numberGrid));
        }

        bulletSizeSeekbar = (SeekBar)formatView.findViewById(R.id.bulletsizeseekbar);
        bulletSizeSeekbar.setOnSeekBarChangeListener(new SeekbarListener("bulletSize"));

        picBrightSeekbar = (SeekBar)formatView.findViewById(R.id.picture_brightness_seekbar);
        picBrightSeekbar.setOnSeekBarChangeListener(new SeekbarListener("pictureBrightness"));

        picContrastSeekbar = (SeekBar)formatView.findViewById(R.id.picture_contrast_seekbar);
        picContrastSeekbar.setOnSeekBarChangeListener(new SeekbarListener("pictureContrast"));

        picTransSeekbar = (SeekBar)formatView.findViewById(R.id.picture_trans_seekbar);
        picTransSeekbar.setOnSeekBarChangeListener(new SeekbarListener("pictureTransparency"));

        GridLayout picRecolorGrid = (GridLayout)formatView.findViewById(R.id.picRecolorLayout);
        // A single listener serves the recolor cells and the separate "none" option. It sends the
        // tag of the clicked view as the recolor value.
        FormatClickListener picClickListener = new FormatClickListener("pictureRecolor",0,picRecolorGrid);

        for(int i=0;i<picRecolorGrid.getChildCount();i++)
        {
            View picType = picRecolorGrid.getChildAt(i);
            picType.setOnClickListener(picClickListener);
        }

        View picRecolorNone = formatView.findViewById(R.id.picRecolorNone);
        // The "none" view sits outside the grid but shares the listener, so it sends its own tag
        // in the same way the cells do.
        picRecolorNone.setOnClickListener(picClickListener);

        final View strokeCon = formatView.findViewById(R.id.strokecontent);

        strokeSwitch = (SwitchCompat)formatView.findViewById(R.id.strokeswitch);
        strokeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Works like the fill switch, but for the stroke area. "SOLID" or "NONE" is sent
                // as shapeStrokeFillType only once dialogClick is true.
                String fillType = "NONE";
                if (isChecked) {
                    strokeCon.setAlpha(1f);
                    strokeCon.setClickable(true);
                    AndroidUtil.enableDisableView(strokeCon, true);
                    fillType = "SOLID";
                } else {
                    // Turning the switch off disables the container itself as well as its
                    // children, then dims it to half opacity.
                    strokeCon.setEnabled(false);
                    strokeCon.setAlpha(0.5f);
                    AndroidUtil.enableDisableView(strokeCon, false);
                }
                if (dialogClick) {
                    AndroidUtil.setProp("shapeStrokeFillType", fillType, "Shape");
                }
            }
        });

        strokeSeekbar = (SeekBar)formatView.findViewById(R.id.strokeseekbar);
        strokeSeekbar.setOnSeekBarChangeListener(new SeekbarListener("shapeStrokeWidth"));

        shadowGrid = (GridLayout)formatView.findViewById(R.id.shadowlist);
        // A single listener serves every shadow preset. The preset name comes from the clicked
        // cell's tag, and the grid tag stores the marked cell.
        FormatClickListener shadowClickListener = new FormatClickListener("shadow",0,shadowGrid);

        for(int i=0;i<shadowGrid.getChildCount();i++)
        {
            View shadowType = shadowGrid.getChildAt(i);
            shadowType.setOnClickListener(shadowClickListener);
        }

        transseekBar = (SeekBar)formatView.findViewById(R.id.transseekbar);
        transseekBar.setOnSeekBarChangeListener(new SeekbarListener("shadowTrans"));
        angleseekBar = (SeekBar)formatView.findViewById(R.id.angleseekbar);
        angleseekBar.setOnSeekBarChangeListener(new SeekbarListener("shadowAngle"));

        distanceseekbar = (SeekBar)formatView.findViewById(R.id.distanceseekbar);
        distanceseekbar.setOnSeekBarChangeListener(new SeekbarListener("shadowRadius"));

        blurseekbar = (SeekBar)formatView.findViewById(R.id.blurseekbar);
        blurseekbar.setOnSeekBarChangeListener(new SeekbarListener("shadowBlur"));
        // Inflates the nine reflection preset cells into the reflection grid. This has to happen
        // before the switch handler below, which clicks or looks up those cells.
        setReflection();

        final View refCon = formatView.findViewById(R.id.refcon);


        reflectionSwitch = (SwitchCompat)formatView.findViewById(R.id.refswitch);
        // Returning false leaves the switch to handle the touch as usual. The listener only
        // records that the next checked change came from the user.
        reflectionSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchUpdate = true;
                return false;
            }
        });

        final GridLayout refGrid = (GridLayout)formatView.findViewById(R.id.reflectionlist);

        reflectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    refCon.setAlpha(1f);
                    AndroidUtil.enableDisableView(refCon,true);
                    if(switchUpdate) {
                        // When the user turns reflection on, this clicks the preset last stored in
                        // the grid tag, or the first cell if none is stored. The "reflection"
                        // listener then marks that cell and sends it, so the first time PRESET1 is
                        // applied.
                        View select = refGrid.getTag() != null ? (View)refGrid.getTag() : refGrid.getChildAt(0);
                        if(select != null) {
                            select.performClick();
                        }
                    }else{
                        // When the switch is changed in code, nothing is sent. The cell whose tag
                        // matches the shape's current preset name is marked and stored in the grid
                        // tag; if no cell matches, null is stored.
                        Object refObj = AndroidUtil.getPropertyValueForSelectedShape("props.effects.reflection.preset");
                        if(refObj != null){
                            String appliedPreset = (String)refObj;
                            View presetView = refGrid.findViewWithTag(appliedPreset);
                            refGrid.setTag(presetView);
                            if(presetView != null) {
                                View chSelectView = presetView.findViewWithTag("selectimage");
                                if(chSelectView != null) {
                                    chSelectView.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }


                }
                else
                {
                    // Only a user toggle sends PRESET0 to remove the reflection. A change made in
                    // code just hides the mark and dims the controls.
                    if(switchUpdate){
                        AndroidUtil.setProp("reflectionPreset","PRESET0","Shape");
                    }
                    if(refGrid.getTag() != null){
                        View chSelectView = ((View)refGrid.getTag()).findViewWithTag("selectimage");
                        if(chSelectView != null) {
                            chSelectView.setVisibility(View.GONE);
                        }
                    }
                    AndroidUtil.enableDisableView(refCon,false);
                    refCon.setAlpha(0.5f);
                }
                // Reset on every call, so that the next setChecked made in code is not taken for a
                // user toggle.
                switchUpdate = false;
            }
        });

        reftransseekBar = (SeekBar)formatView.findViewById(R.id.reftransseekbar);
        reftransseekBar.setOnSeekBarChangeListener(new SeekbarListener("reflectionTrans"));

        JSONObject shapeData = AndroidUtil.getSelectedShapeData();

        refdistanceseekbar = (SeekBar)formatView.findViewById(R.id.refdistanceseekbar);
        // The slider starts at the distance radius stored in the selected shape's reflection data,
        // read through AndroidUtil.getIntValue with 1 as its second argument.
        Object distanceObj = AndroidUtil.getPropertyValue(shapeData,"props.effects.reflection.distance.radius");
        int distance = AndroidUtil.getIntValue(distanceObj, 1);
        refdistanceseekbar.setProgress(distance);
        refdistanceseekbar.setOnSeekBarChangeListener(new SeekbarListener("reflectionDistance"));

        sizeseekBar = (SeekBar)formatView.findViewById(R.id.sizeseekbar);
        // The size slider starts from the reflection's alpha "st" value, read the same way as the
        // distance.
        Object blurObj = AndroidUtil.getPropertyValue(shapeData,"props.effects.reflection.alpha.st");
        int blur = AndroidUtil.getIntValue(blurObj, 1);
        sizeseekBar.setProgress(blur);
        sizeseekBar.setOnSeekBarChangeListener(new SeekbarListener("reflectionSize"));


        TabHost tabs = (TabHost)formatView.findViewById(R.id.formattabhost);
        // On a TabHost that is not hosted by a TabActivity, setup() has to be called before tabs
        // are added. Tabs are added as style (0), text (1) and arrange (2), and the popup opens on
        // the text tab.
        tabs.setup();

        TabHost.TabSpec tspec11 = tabs.newTabSpec("styletab");
        tspec11.setIndicator(sActivity1.getString(R.string.style));
        tspec11.setContent(R.id.styletab);
        tabs.addTab(tspec11);

        TabHost.TabSpec tspec2 = tabs.newTabSpec("texttab");
        tspec2.setIndicator(sActivity1.getString(R.string.text));
        tspec2.setContent(R.id.texttab);
        tabs.addTab(tspec2);

        TabHost.TabSpec tspec3 = tabs.newTabSpec("arrangetab");
        tspec3.setIndicator(sActivity1.getString(R.string.arrange));
        tspec3.setContent(R.id.arrangetab);
        tabs.addTab(tspec3);
        tabs.setCurrentTab(1);

        // Restyles each tab label. This relies on the tab widget being tagged "formattabwidget"
        // and on each indicator being a LinearLayout whose second child is the TextView.
        LinearLayout ll = (LinearLayout) tabs.getChildAt(0);
        TabWidget tw = (TabWidget)ll.findViewWithTag("formattabwidget");
        int ct = tw.getChildCount();
        for(int i=0;i<ct;i++){
            LinearLayout ll1 = (LinearLayout)tw.getChildAt(i);
            TextView tv = (TextView)ll1.getChildAt(1);
            tv.setTextAppearance(AndroidUtil.sActivity, R.style.tab_text);
        }
        for(int i=0;i<imageButtonsArr.length;i++)
        {
            // Each toolbar button sends its click to formatText, which reads the button's own tag
            // to decide what to do.
            View but = formatView.findViewById(imageButtonsArr[i]);
            but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    formatText(v);
                }
            });
        }

        for(int i=0;i<duplicateViewTags.length;i++)
        {
            View but = formatView.findViewWithTag(duplicateViewTags[i]);
            but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagName = (String)v.getTag();
                    // The duplicate button's tag is looked up in duplicateViewMaps to find the
                    // primary button, and clicking that button runs the same formatText path, so
                    // both buttons stay in step.
                    int propEleId = duplicateViewMaps.get(tagName);
                    View propView = view.findViewById(propEleId);
                    propView.performClick();
                }
            });
        }

        for(int i=0;i<strokeTypes.length;i++)
        {
            View but = formatView.findViewWithTag(strokeTypes[i]);
            but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(lastStrokeType != null){
                        lastStrokeType.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Removes the highlight from the previous style button, highlights the clicked
                    // one and sends its tag as the stroke type.
                    v.setBackgroundColor(Color.parseColor("#78C6E3"));
                    String type = (String)v.getTag();
                    AndroidUtil.setProp("strokeType",type,"Shape");
                    lastStrokeType = v;
                }
            });
        }
    }

    /**
     * Chooses which property the shared solid palette edits by setting colorOp from the tab name,
     * then marks the palette cell whose colour matches the current value. Tab names other than the
     * five checked here leave colorOp and the marks unchanged.
     */
    public static void setSolidColorType(String tabType)
    {
        boolean updateColor = false;
        int selColor = -1;
        boolean hasColor = false;
        JSONObject shapeData = AndroidUtil.getSelectedShapeData();

        if(tabType.equals("animation_list") || tabType.equals("format_tabs")){
            ZohoShowInterface.colorOp = "fillcolor";
            updateColor = true;
            if(shapeData != null){
                // The fill colour is read only when a shape is selected. If there is no selection,
                // hasColor stays false and only the old mark is cleared.
                JSONObject fillObj = (JSONObject)AndroidUtil.getPropertyValue(shapeData,"props.fill");
                Object colorObj = AndroidUtil.getPropertyValue(fillObj,"solid.color.rgb");
                if(colorObj != null ){
                    selColor = getColorValue(colorObj);
                    hasColor = true;
                }
            }
        }

        if(tabType.equals("stroke_option")){
            updateColor = true;
            ZohoShowInterface.colorOp = "strokecolor";
            Object colorObj = AndroidUtil.getPropertyValueForSelectedShape("props.stroke.fill.solid.color.rgb");
            // colorObj can be null here. getColorValue catches the resulting failure and returns
            // -1, while hasColor is worked out separately from the null check.
            selColor = getColorValue(colorObj);
            hasColor = colorObj != null;
        }

        if(tabType.equals("font_style")) {
            updateColor = true;
            ZohoShowInterface.colorOp = "fontcolor";
            // The font colour comes from the shared textProps. If reading it fails, hasColor stays
            // false and colorOp is still switched to "fontcolor".
            if(ZohoShowInterface.textProps.has("fontColor")) {
                try {
                    JSONObject fontColorObj = ZohoShowInterface.textProps.getJSONObject("fontColor");
                    selColor = getColorValue(fontColorObj.get("rgb"));
                    hasColor = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if(tabType.equals("bullets")) {
            updateColor = true;
            ZohoShowInterface.colorOp = "bulletColor";
            if(ZohoShowInterface.textProps.has("bulletColor")) {
                try {
                    JSONObject fontColorObj = ZohoShowInterface.textProps.getJSONObject("bulletColor");
                    selColor = getColorValue(fontColorObj.get("rgb"));
                    hasColor = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // hasColor stays false when the shape or text has no readable color. In that case the
        // previous mark is only cleared.
        if(hasColor && updateColor) {
            GridLayout solidGrid = (GridLayout)view.findViewById(R.id.show_solidFillGrid);
            int solidCount = solidGrid.getChildCount();
            for (int i = 0; i < solidCount; i++) {
                View selView = solidGrid.getChildAt(i);
                // Each cell's tag is the index and colour map built by updateSolidColor. Both
                // sides come from Color.rgb and are fully opaque, so the same rgb triple, such as
                // [255,0,0], gives equal ints.
                int viewColor = ((HashMap<String,Integer>)selView.getTag()).get("color");
                if(selColor == viewColor){
                    View lastSelected = (View)solidGrid.getTag();
                    if(lastSelected != null) {
                        View chSelectView = lastSelected.findViewWithTag("selectimage");
                        if (chSelectView != null) {
                            chSelectView.setVisibility(View.GONE);
                        }
                    }
                    solidGrid.setTag(selView);

                    // Scroll so the selected row (12 swatches per row) is visible
                    int scrollY = (int)((i/12)*75*ShowMainActivity.deviceDencity);
                    // Example: match index 30 is in row 2, so on a density of 2 the target scroll
                    // offset is 2*75*2 = 300 pixels.
                    ScrollView solidFillScroll = (ScrollView)view.findViewById(R.id.show_solidfillscroll);
                    solidFillScroll.smoothScrollTo(0,scrollY);
                    solidColorView = selView;
                    View chSelectView = selView.findViewWithTag("selectimage");
                    if (chSelectView != null) {
                        chSelectView.setVisibility(View.VISIBLE);
                    }

                    break;
                }else if(i == (solidCount -1)){
                    if(solidColorView != null) {
                        View chSelectView = solidColorView.findViewWithTag("selectimage");
                        if (chSelectView != null) {
                            chSelectView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }else if(updateColor) {
            if (solidColorView != null) {
                View chSelectView = solidColorView.findViewWithTag("selectimage");
                if (chSelectView != null) {
                    chSelectView.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Enables and restores the fill area, or disables and dims it to half opacity. The fill switch
     * calls this with its new state.
     */
    public static void updateFillOptions(boolean enable) {

        View fillCon = view.findViewById(R.id.fillcontent);
        if(enable) {
            fillCon.setAlpha(1f);
            fillCon.setClickable(true);
            AndroidUtil.enableDisableView(fillCon,true);
        }else{
            fillCon.setEnabled(false);
            fillCon.setAlpha(0.5f);
            AndroidUtil.enableDisableView(fillCon,false);
        }
    }

    /**
     * Switches the gradient grids to a new accent. It stores the accent key, colours the position
     * marker, hides the mark on the last gradient cell and repaints the lighter and darker grids
     * from that accent's data. A color of -1 means the colour is read from the first "solid"
     * accent entry.
     */
    public static void updateGradientData(View gradParentView, View gradPosView,String type,int color,boolean addEvent){

        ZohoShowInterface.selectedGradType = type;
        if(color == -1) {
            try {
                // Reads entry 0 of gradientObj's "solid" array, the same entry updateAccentColor
                // paints in the first accent cell. If reading fails, color stays -1 and the marker
                // is not recoloured.
                JSONArray colorObj = (JSONArray) ((JSONObject)ZohoShowInterface.gradientObj.getJSONArray("solid").get(0)).get("color");

                color = Color.rgb(colorObj.getInt(0), colorObj.getInt(1), colorObj.getInt(2));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(color != -1 ) {
            gradPosView.setBackgroundColor(color);
        }

        if(gradColorView !=  null)
        {
            View chSelectView = gradColorView.findViewWithTag("selectimage");
            if(chSelectView != null) {
                chSelectView.setVisibility(View.GONE);
            }
        }

        updateGradientColor(gradParentView, GRADIENT_LIGHTER,addEvent);
        updateGradientColor(gradParentView, GRADIENT_DARKER,addEvent);
    }


    /**
     * Paints one gradient grid from gradientObj[selectedGradType][gradientType][i].mergedData, one
     * cell at a time. A null fillView is skipped, which lets updateThemeColor pass a popup view
     * that does not exist.
     */
    public static void updateGradientColor(View fillView, String gradientType, boolean addEvent)
    {
        if(fillView != null) {
            GridLayout gradGrid;
            if(gradientType.equals(GRADIENT_LIGHTER)) {
                gradGrid = (GridLayout) fillView.findViewById(R.id.show_gradLighterGrid);
            }else{
                gradGrid = (GridLayout) fillView.findViewById(R.id.show_gradDarkerGrid);
            }

            int solidCount = gradGrid.getChildCount();

            FormatClickListener gradClickListener = null;

            if(addEvent) {
                // When addEvent is set, one listener is shared by the whole grid; otherwise the
                // listeners already attached are kept.
                gradClickListener = new FormatClickListener(gradientType,0,gradGrid);
            }

            for (int i = 0; i < solidCount; i++) {

                View v = gradGrid.getChildAt(i);
                if(addEvent) {
                    v.setOnClickListener(gradClickListener);
                }
                ImageView solidImage = (ImageView)v.findViewWithTag("solid_image");

                try {
                    JSONObject accentObj = ZohoShowInterface.gradientObj.getJSONObject(ZohoShowInterface.selectedGradType);

                    JSONArray lighter = accentObj.getJSONArray(gradientType);

                    JSONObject fillObj = lighter.getJSONObject(i).getJSONObject("mergedData");
                    getGradientImage(solidImage,fillObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The tag is the cell's position. The "lighter" and "darker" listeners use it to
                // pick the matching data entry.
                v.setTag(i);
            }
        }
    }

    /**
     * Draws a gradient preview as a rounded rectangle background on imageView and returns the same
     * view. The colour stops come from gradient.stops, and the shader is given null positions, so
     * the stops are spread evenly whatever their "position" values are. Any exception leaves the
     * current background in place.
     */
    public static ImageView getGradientImage(ImageView imageView,JSONObject fillObj) {
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Float> posList = new ArrayList<>();

        try {
            JSONObject gradient = fillObj.getJSONObject("gradient");
            String gradType = gradient.getString("type");

            JSONArray stops = (JSONArray) ((JSONObject) fillObj.get("gradient")).get("stops");

            int colorArr[] = new int[stops.length()];
            float posArr[] = new float[stops.length()];

            for (int i = 0; i < stops.length(); i++)
            {
                JSONObject stop = (JSONObject) stops.get(i);

                JSONArray colorObj = (JSONArray) ((JSONObject) stop.get("color")).get("rgb");
                int stopColor = Color.rgb(colorObj.getInt(0), colorObj.getInt(1), colorObj.getInt(2));
                float stopPos = stop.getInt("position");

                colorList.add(stopColor);
                colorArr[i] = stopColor;
                posArr[i] = stopPos;
                posList.add(stopPos);
            }
            Shader shdr = null;
            // The preview is 40dp wide in pixels. At a density of 2, for example, sizeParam is 80.
            int sizeParam = (int)(ShowMainActivity.deviceDencity*40);

            if(gradType.equals("LINEAR")) {
                float angle = ((JSONObject) fillObj.get("gradient")).getInt("rotate");
                // A horizontal gradient across the swatch width, mirrored past its ends. It is
                // then rotated about the swatch centre by "rotate" degrees, so a value of 90 makes
                // it run vertically.
                shdr = new LinearGradient(0, 0, sizeParam, 0, colorArr, null, Shader.TileMode.MIRROR);
                Matrix m = new Matrix();
                m.postRotate(angle,sizeParam/2,sizeParam/2);
                shdr.setLocalMatrix(m);
            }else if(gradType.equals("RADIAL")){
                float cx, cy;
                int radius;
                // Two radial layouts are read. One gives cx, cy and r directly. The other gives
                // fillToRect and tileRect, from which the centre and the radius are worked out.
                if(gradient.has("cx")) {
                    cx = gradient.getInt("cx");
                    cy = gradient.getInt("cy");
                    radius = gradient.getInt("r");
                }else {
                    JSONObject radial = gradient.getJSONObject("radial");
                    JSONObject fillToRect = radial.getJSONObject("fillToRect");
                    JSONObject tileRect = radial.getJSONObject("tileRect");

                    double fillRectleft = 0, fillRectTop = 0;
                    int gradSize = (int)(40 * ShowMainActivity.deviceDencity);
                    int width = gradSize, height = gradSize;
                    if(fillToRect.has("left")) {
                        fillRectleft = fillToRect.getDouble("left");
                    }

                    if(fillToRect.has("top")) {
                        fillRectTop = fillToRect.getDouble("top");
                    }

                    // fillToRect offsets are read as fractions and multiplied by the swatch size. A
                    // left of 0 puts the centre at the left edge and 1 at the right edge.
                    // Fractions such as 0.5 put it in between.
                    cx = (float)(fillRectleft*width);
                    cy = (float)(fillRectTop*height);

                    int tileRectLeft = 0,tileRectTop = 0,tileRectRight = 0,tileRectBot = 0;

                    if(tileRect.has("left")){
                        tileRectLeft = tileRect.getInt("left");
                    }
                    if(tileRect.has("top")){
                        tileRectTop = tileRect.getInt("top");
                    }
                    if(tileRect.has("right")){
                        tileRectRight = tileRect.getInt("right");
                    }
                    if(tileRect.has("bottom")){
                        tileRectBot = tileRect.getInt("bottom");
                    }

                    // tileRect values are read as ints, multiplied by the swatch size, and then
                    // negated, except that negative entries become positive. A positive entry
                    // therefore shrinks the box and a negative one enlarges it. With width 80 and
                    // a left of -1, for example, left becomes 80 and the width becomes 160 plus
                    // right.
                    int left = tileRectLeft*width;
                    int top = tileRectTop*height;
                    int right = tileRectRight*width;
                    int bottom = tileRectBot*height;

                    if(tileRectLeft < 0){
                        left = Math.abs(left);
                    }else{
                        left = -left;
                    }
                    if(tileRectRight < 0){
                        right = Math.abs(right);
                    }else{
                        right = -right;
                    }

                    if(tileRectTop < 0) {
                        top = Math.abs(top);
                    }else{
                        top = -top;
                    }
                    if(tileRectBot < 0) {
                        bottom = Math.abs(bottom);
                    }else{
                        bottom = -bottom;
                    }

                    width = left + width + right;
                    height = top + height + bottom;

                    // The radius is half the diagonal of the adjusted box. With no tileRect
                    // offsets and an 80 pixel swatch, it is sqrt(40²+40²), which is 56 after
                    // truncation.
                    radius =  (int)Math.sqrt(Math.pow(width *0.5, 2) + Math.pow(height *0.5, 2));
                }
                // RadialGradient throws IllegalArgumentException when the radius is not greater
                // than 0. The exception is caught below and the preview keeps its old background.
                shdr = new RadialGradient(cx, cy, radius,colorArr,null, Shader.TileMode.MIRROR);
            }

            // If the type is neither LINEAR nor RADIAL, shdr stays null and the shape is drawn in
            // the drawable's plain paint colour.
            ShapeDrawable myDrawObj = new ShapeDrawable(new RoundRectShape(outerR, null, null));

            myDrawObj.getPaint().setShader(shdr);

            // The old background is removed before the new gradient drawable is set.
            imageView.setBackground(null);
            imageView.setBackground(myDrawObj);

        }catch (Exception e){
            e.printStackTrace();
        }

        return imageView;
    }

    /**
     * Steps the font size shown in the label by one and applies it. The label must hold an
     * integer. A result of 0 or less is not sent, so pressing decrease at 1 has no effect.
     */
    private static void setFontSize(View v) {
        String type = (String)v.getTag();
        if(type.equals("decrease_font") || type.equals("increase_font")){
            TextView fontSizeView = (TextView)view.findViewWithTag("fontsizeview");
            String oldVal = fontSizeView.getText().toString();
            int fontSizeValue = Integer.parseInt(oldVal);
            if(type.equals("increase_font")) {
                fontSizeValue++;
            }else{
                fontSizeValue--;
            }

            if(fontSizeValue > 0) {
                // The new size is sent to the text, shown in the label and written into textProps,
                // so later refreshes read the same value back.
                AndroidUtil.setProp("fontSize",fontSizeValue,"Text");
                fontSizeView.setText(fontSizeValue+"");
                try {
                    ZohoShowInterface.textProps.put("fontSize",fontSizeValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the text state from textProps into the popup: the font and bullet colour swatches,
     * the caps spinner and the font label. A missing colour stays -1 and is painted as that int.
     */
    private static void updateTextData() {
        int fontColor = -1, bulletColor = -1;
        try {
            if(ZohoShowInterface.textProps.has("fontColor")) {
                fontColor = getColorValue(ZohoShowInterface.textProps.getJSONObject("fontColor").get("rgb"));
            }
            if(ZohoShowInterface.textProps.has("bulletColor")) {
                bulletColor = getColorValue(ZohoShowInterface.textProps.getJSONObject("bulletColor").get("rgb"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSelectedColor(fontcolor_image,fontColor);
        setSelectedColor(bulletcolor_image,bulletColor);

        if(ZohoShowInterface.textProps.has("fontCaps")){
            try {
                String fontCaps = ZohoShowInterface.textProps.getString("fontCaps");
                if(fontCaps != null) {
                    // The stored caps key is turned into its label through fontCapsMap, and the
                    // spinner is set to that label's position in fontCapsList. If there is no
                    // fontCaps entry, the first position is selected.
                    int fontCapsPos = fontCapsList.indexOf(fontCapsMap.get(fontCaps));
                    fontCapsSpinner.setSelection(fontCapsPos);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            fontCapsSpinner.setSelection(0);
        }


        updateFontData();
    }

    /**
     * Builds the font summary label. For size 18 it shows "18px" followed by " - " and fontName
     * when fontName is not empty, and just "18px" otherwise. If no size is set, it falls back to
     * the localized font family string.
     */
    public static void updateFontData(){
        try {

            String fontName = "";
            if (ZohoShowInterface.textProps.has("fontName")) {
                fontName = ZohoShowInterface.textProps.getString("fontName");
            }

            String fontNameText = AndroidUtil.sActivity.getString(R.string.fontfamily);
            // isNull is true both when the key is missing and when it holds JSON null, so either
            // case keeps the fallback label.
            if (!ZohoShowInterface.textProps.isNull("fontSize")) {
                int fontSize = ZohoShowInterface.textProps.getInt("fontSize");
                if (fontName != null && fontName.length() > 0) {
                    fontNameText = fontSize + "px - " + fontName;
                } else {
                    fontNameText = fontSize + "px";
                }
            }

            TextView fontNameTextView = (TextView)view.findViewById(R.id.fontfamilytext);
            fontNameTextView.setText(fontNameText);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Repaints the fill preview from the selected shape's fill type. The preview is cleared first,
     * so a missing fill type, or a type other than SOLID, GRADIENT or PICT, leaves it empty.
     */
    public static void updateImageFill(){
        JSONObject shapeData = AndroidUtil.getSelectedShapeData();
        Object shFillType = AndroidUtil.getPropertyValue(shapeData,"props.fill.type");
        fillindication_image.setBackground(null);
        fillindication_image.setImageDrawable(null);

        if(shFillType != null) {
            String fillType = (String) shFillType;
            JSONObject fillObj = (JSONObject) AndroidUtil.getPropertyValue(shapeData,"props.fill");

            if(fillType.equals("SOLID")) {
                Object colorObj = AndroidUtil.getPropertyValue(fillObj,"solid.color.rgb");
                int stopColor = getColorValue(colorObj);
                setSelectedColor(fillindication_image,stopColor);
            }else if(fillType.equals("GRADIENT")){
                getGradientImage(fillindication_image,fillObj);
            }
            else if(fillType.equals("PICT"))
            {
                JSONObject picValue = (JSONObject)AndroidUtil.getPropertyValue(fillObj,"pict.value");
                String picType = "",picUrl = "";

                try {
                    // If type or url is missing, the exception is caught and picUrl stays empty,
                    // so no image is requested.
                    picType = picValue.getString("type");
                    picUrl = picValue.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(picUrl.length() > 0){

                    if(!picType.equals("EXTERNAL")){
                        // Relative picture urls have the docs server address put in front, after
                        // its last character is dropped. Urls of EXTERNAL pictures are used as
                        // they are.
                        String server = ShowMainActivity.docsServer.substring(0, ShowMainActivity.docsServer.length() - 1);
                        picUrl = server+picUrl;
                    }

                    // The universal image loader fetches the image and places it in the preview
                    // asynchronously, so the preview can stay empty until loading finishes.
                    ImageLoader.getInstance().displayImage(picUrl,fillindication_image);

                }
            }
        }
    }

    /**
     * Refreshes everything when the popup is shown. It updates the font list, the size label and
     * the gradient marker, then lets AndroidUtil.updateValues fill the controls from the shape.
     * Only after that does it turn on dialogClick, report the dialog as open and clear the fill
     * marks.
     */
    public static void updateData() {
        fontFamilyAdap.notifyDataSetChanged();
        FormatUtil.updateFontSize();
        if(gradPos != null) {
            updateGradientUI(view, gradPos);
        }
        JSONObject shapeData = AndroidUtil.getSelectedShapeData();
        AndroidUtil.updateValues(ZohoShowInterface.formatDialogAppData, shapeData, true);
        dialogClick = true;
        DialogListener.onDialogOpen("FORMAT_DIALOG");
        removeFillSelection(view);
    }

    /**
     * Shows the size held in textProps. If no size is stored, or reading it fails, the label shows
     * 0.
     */
    public static void updateFontSize(){
        int fontSize = 0;
        if (!ZohoShowInterface.textProps.isNull("fontSize")) {
            try {
                fontSize = ZohoShowInterface.textProps.getInt("fontSize");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TextView fontSizeView = (TextView)view.findViewWithTag("fontsizeview");
        fontSizeView.setText(fontSize+"");
    }

    /**
     * Moves the gradient marker to 10dp. The 1 millisecond animation with fillAfter places it
     * there almost at once and keeps it there. The grids are then reset to accent A1, with -1 so
     * that its colour is read from the data.
     */
    public static void updateGradientUI(View formatView, View gradPosView) {
        int toPos = (int)(10*ShowMainActivity.deviceDencity);

        TranslateAnimation trans = new TranslateAnimation(0, toPos, 0, 0);
        solidAccleftVal = toPos;
        trans.setDuration(1);
        trans.setFillAfter(true);
        gradPosView.startAnimation(trans);
        updateGradientData(formatView, gradPos,"A1",-1,false);
    }

    /**
     * Clears every fill selection mark: the selected state of the texture cells, the last gradient
     * cell and the solid cell stored in the grid tag. A null formatView means the shape popup if
     * it is showing, and the slide format view otherwise.
     */
    public static void removeFillSelection(View formatView) {
        if(formatView == null){
            if(AndroidUtil.sActivity.formatNewPopup != null && AndroidUtil.sActivity.formatNewPopup.isShowing()){
                formatView = view;
            }else{
                formatView = SlideFormatUtil.view;
            }
        }

        GridLayout textureGrid = (GridLayout)formatView.findViewById(R.id.texturefillgrid);

        for(int i=0;i<textureGrid.getChildCount();i++)
        {
            View textureType = textureGrid.getChildAt(i);
            textureType.setSelected(false);
        }

        if(gradColorView !=  null)
        {
            View chSelectView = gradColorView.findViewWithTag("selectimage");
            if(chSelectView != null) {
                chSelectView.setVisibility(View.GONE);
            }
        }

        // Each pass of the loop hides the mark on the same tagged cell, so the solid grid ends up
        // with no visible mark. The grid tag itself is left as it is.
        GridLayout solidGrid = (GridLayout)formatView.findViewById(R.id.show_solidFillGrid);
        int solidCount = solidGrid.getChildCount();
        for (int i = 0; i < solidCount; i++) {

            View lastSelected = (View) solidGrid.getTag();
            if (lastSelected != null) {
                View chSelectView = lastSelected.findViewWithTag("selectimage");
                if (chSelectView != null) {
                    chSelectView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Repaints the solid, accent and gradient palettes in both the shape popup and the slide popup
     * after a theme change, without attaching new listeners. A popup whose view is null is skipped
     * by the null checks in the called methods.
     */
    public static void updateThemeColor() {
        updateSolidColor(view,false);
        updateSolidColor(SlideFormatUtil.view,false);

        updateAccentColor(view,false);
        updateAccentColor(SlideFormatUtil.view,false);

        updateGradientColor(view,GRADIENT_LIGHTER,false);
        updateGradientColor(view,GRADIENT_DARKER,false);

        updateGradientColor(SlideFormatUtil.view,GRADIENT_LIGHTER,false);
        updateGradientColor(SlideFormatUtil.view,GRADIENT_DARKER,false);
    }

    /**
     * Paints every solid palette cell from ZohoShowInterface.solidFillArr, matched by position,
     * and tags the cell with its index and colour. A JSON failure, such as the array having fewer
     * entries than the grid has cells, leaves that cell at colour 0.
     */
    public static void updateSolidColor(View fillView, boolean addEvent)
    {
        if(fillView != null) {
            GridLayout solidGrid = (GridLayout) fillView.findViewById(R.id.show_solidFillGrid);
            int solidCount = solidGrid.getChildCount();

            FormatClickListener solidClickListener = null;

            if(addEvent) {
                solidClickListener = new FormatClickListener("SolidFill",0,solidGrid);
            }
            for (int i = 0; i < solidCount; i++) {

                View v = solidGrid.getChildAt(i);
                if(addEvent) {
                    v.setOnClickListener(solidClickListener);
                }
                ImageView solidImage = (ImageView) v.findViewWithTag("solid_image");
                int stopColor = 0;
                try {
                    JSONArray colorObj = (JSONArray) ((JSONObject) ZohoShowInterface.solidFillArr.get(i)).get("color");
                    stopColor = Color.rgb(colorObj.getInt(0), colorObj.getInt(1), colorObj.getInt(2));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                ShapeDrawable myDrawObj = new ShapeDrawable(new RectShape());
                myDrawObj.getPaint().setColor(stopColor);
                solidImage.setBackground(null);
                solidImage.setBackground(myDrawObj);

                HashMap<String, Integer> colorData = new HashMap<>();
                colorData.put("index", i);
                colorData.put("color", stopColor);
                // This index and colour map is what setSolidColorType compares against and what
                // the SolidFill listener reads to find the entry's data.
                v.setTag(colorData);
            }
        }
    }

    /**
     * Paints the accent cells from gradientObj's "solid" array and tags each one with its accent
     * key and colour. accentTypes is indexed by cell position, so the grid must have no more than
     * six children. The first cell's colour is also painted on the gradient position marker.
     */
    public static void updateAccentColor(View fillView, boolean addEvent)
    {
        String accentTypes[] = {"A1","A2","A3","A4","A5","A6"};
        if(fillView != null) {
            GridLayout solidGrid = (GridLayout) fillView.findViewById(R.id.show_gradAccentGrid);
            int solidCount = solidGrid.getChildCount();

            FormatClickListener solidClickListener = null;

            if(addEvent) {
                solidClickListener = new FormatClickListener("SolidAccent",0,solidGrid);
            }
            for (int i = 0; i < solidCount; i++) {

                ImageView solidImage = (ImageView) solidGrid.getChildAt(i);
                if(addEvent) {
                    solidImage.setOnClickListener(solidClickListener);
                }

                int stopColor = 0;

                try {
                    JSONArray accentObj = ZohoShowInterface.gradientObj.getJSONArray("solid");

                    JSONArray colorObj = (JSONArray) ((JSONObject) accentObj.get(i)).get("color");

                    stopColor = Color.rgb(colorObj.getInt(0), colorObj.getInt(1), colorObj.getInt(2));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                solidImage.setBackground(null);

                setSelectedColor(solidImage,stopColor);

                JSONObject jsobObj = new JSONObject();
                try {
                    jsobObj.put("accent",accentTypes[i]);
                    jsobObj.put("color",stopColor);
                    // The JSON tag is read back by applyAnimate, which takes the accent key and
                    // colour from it.
                    solidImage.setTag(jsobObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (i == 0)
                {
                    View gradPosView = fillView.findViewById(R.id.gradientpos);
                    gradPosView.setBackgroundColor(stopColor);
                }
            }
        }
    }

    /**
     * Turns a colour given either as a JSONObject keyed "0", "1" and "2" or as a three-item
     * JSONArray into an opaque colour int. For example, [0,128,255] gives Color.rgb(0,128,255).
     * Any failure, including a null argument, returns -1.
     */
    public static int getColorValue(Object colorObj){
        int stopColor = -1;
        try {
            if (colorObj.getClass().equals(JSONObject.class)) {
                JSONObject colorJsonObj = (JSONObject) colorObj;
                stopColor = Color.rgb(colorJsonObj.getInt("0"), colorJsonObj.getInt("1"), colorJsonObj.getInt("2"));
            } else {
                JSONArray colorJsonObj = (JSONArray) colorObj;
                stopColor = Color.rgb(colorJsonObj.getInt(0), colorJsonObj.getInt(1), colorJsonObj.getInt(2));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return stopColor;
    }

    /**
     * Handles a click on an accent cell. It repaints the gradient grids for that accent, then
     * slides the marker from its last offset to the cell's left edge over 100ms. If the tag cannot
     * be read, it falls back to accent A1 and colour 0.
     */
    public static void applyAnimate(View vw)
    {
        JSONObject obj = (JSONObject)vw.getTag();

        String accentType = "A1";
        int color = 0;

        try {
            accentType = obj.getString("accent");
            color = obj.getInt("color");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        updateGradientData(view,gradPos,accentType,color,false);
        gradPos.setBackgroundColor(color);

        int toPos = vw.getLeft();

        TranslateAnimation trans = new TranslateAnimation(solidAccleftVal, toPos, 0, 0);
        // Stored before the animation starts, so a quick second click starts its slide from this
        // cell's position.
        solidAccleftVal = toPos;
        trans.setDuration(100);
        trans.setFillAfter(true);
        gradPos.startAnimation(trans);
    }


    /**
     * Applies a toolbar button. The new state is the opposite of the button's current selected
     * state, and the first word of its tag decides the kind of change.
     */
    public static void formatText(View v) {

            String tagName = (String)v.getTag();
            String tagsArr[] =  tagName.split(" ");
            String tag = tagsArr[0];
            boolean isSelected = v.isSelected();
            boolean apply = !isSelected ? true : false;

            // Toggles a character style. strike has no duplicate button, so only the other three
            // update tagsArr[2]. The true or false value is sent to the text.
            if(tag.equals("bold") || tag.equals("italic") || tag.equals("underline") || tag.equals("strike")) {
                v.setSelected(apply);
                if(!tag.equals("strike")) {
                    View dupView = view.findViewWithTag(tagsArr[2]);
                    dupView.setSelected(apply);
                }
                AndroidUtil.setProp(tag,apply,"Text");

                if(tag.equals("bold")){
                    // Keeps the style spinner in step by selecting the localized Bold or Normal
                    // label. If that label is missing from fontStyleList, indexOf returns -1.
                    String s = apply == true ? AndroidUtil.sActivity.getString(R.string.bold) : AndroidUtil.sActivity.getString(R.string.normal);
                    int fontStylePos = fontStyleList.indexOf(s);
                    fontStyleSpinner.setSelection(fontStylePos);
                }
            }else if(tag.equals("subscript") || tag.equals("superscript")) {
                // Subscript and superscript exclude each other, so the opposite button is always
                // unselected. The tag is sent as both the property name and the value, whether the
                // button was turned on or off.
                v.setSelected(apply);
                if (tag.equals("subscript")) {
                    View sub = view.findViewById(R.id.textSuperscript);
                    sub.setSelected(false);
                } else {
                    View sub = view.findViewById(R.id.textSubscript);
                    sub.setSelected(false);
                }
                AndroidUtil.setProp(tag, tag, "Text");
            }else if(tag.equals("align")) {

                // Alignment buttons act as a group. All three, and their duplicates, are
                // unselected first, then the clicked one takes the toggled state. Clicking the
                // active alignment leaves none selected, but tagsArr[1] is still sent.
                int alignButtonsArr[] = {R.id.textAlignleft,R.id.textAlignMiddle, R.id.textAlignRight};

                for(int i=0;i<alignButtonsArr.length;i++) {
                    ImageButton but = (ImageButton) view.findViewById(alignButtonsArr[i]);
                    but.setSelected(false);
                }

                String duplucateButArr[] = {"alignLeft_dup","alignCenter_dup","alignRight_dup"};

                for(int i=0;i<duplucateButArr.length;i++)
                {
                    ImageButton but = (ImageButton) view.findViewWithTag(duplucateButArr[i]);
                    but.setSelected(false);
                }
                v.setSelected(apply);
                View dupView = view.findViewWithTag(tagsArr[2]);
                dupView.setSelected(apply);
                AndroidUtil.setProp(tagsArr[0],tagsArr[1],"Text");
            }else if(tag.equals("verticalAlign")) {

                // Vertical alignment uses the same group rule but has no duplicate buttons, and it
                // is sent to the "Shape" target.
                int alignButtonsArr[] = {R.id.textVAlignTop,R.id.textVAlignMiddle, R.id.textVAlignBottom};

                for(int i=0;i<alignButtonsArr.length;i++) {
                    ImageButton but = (ImageButton) view.findViewById(alignButtonsArr[i]);
                    but.setSelected(false);
                }

                v.setSelected(apply);
                AndroidUtil.setProp(tagsArr[0],tagsArr[1],"Shape");
            }else if(tag.equals("NUMBER_BULLET") || tag.equals("CHARACTER_BULLET")) {

                // The bullet type buttons only switch which grid is visible; the cells inside the
                // grids send the bullet choice. Clicking the button for the grid that is already
                // shown does nothing.
                View charBulletsView = view.findViewById(R.id.CHARACTER_BULLET);
                View numberBulletsView = view.findViewById(R.id.NUMBER_BULLET);

                if(tag.equals("NUMBER_BULLET") && charBulletsView.isShown()) {
                    v.setSelected(apply);
                    View charBulletButton = view.findViewById(R.id.charBulletButton);
                    charBulletButton.setSelected(false);
                    charBulletsView.setVisibility(View.GONE);
                    numberBulletsView.setVisibility(View.VISIBLE);

                }
                if(tag.equals("CHARACTER_BULLET") && numberBulletsView.isShown()) {
                    v.setSelected(apply);
                    View numBulletButton = view.findViewById(R.id.numBulletButton);
                    numBulletButton.setSelected(false);
                    numberBulletsView.setVisibility(View.GONE);
                    charBulletsView.setVisibility(View.VISIBLE);
                }
            }
    }

    /**
     * Fills the lookup tables and spinner lists with localized labels. Each list keeps the order
     * used by its map, so fontCapsMap values can be found in fontCapsList by indexOf.
     */
    private static void setupValues(ShowMainActivity sActivity) {

        duplicateViewMaps.put("bold_dup",R.id.textBold);
        duplicateViewMaps.put("italic_dup",R.id.textItalic);
        duplicateViewMaps.put("underline_dup",R.id.textUnderline);
        duplicateViewMaps.put("alignLeft_dup",R.id.textAlignleft);
        duplicateViewMaps.put("alignCenter_dup",R.id.textAlignMiddle);
        duplicateViewMaps.put("alignRight_dup",R.id.textAlignRight);

        fontSizeList.addAll(Arrays.asList(6,7,8,9,10,12,14,16,18,20,24,28,32,36,40,44,48,54,60,66,72,80,90,100,120));

        lineSpaceList.addAll(Arrays.asList(1.0,1.5,2.0,2.5,3.0,3.5,4.0,4.5,5.0));
        fontStyleList.addAll(Arrays.asList(sActivity.getString(R.string.normal),sActivity.getString(R.string.bold)));
        fontCapsList.addAll(Arrays.asList(sActivity.getString(R.string.none),sActivity.getString(R.string.title),sActivity.getString(R.string.uppercase),sActivity.getString(R.string.lowercase)));

        fontStyleMap.put("THIN",sActivity.getString(R.string.thin));
        fontStyleMap.put("EXTRA_LIGHT",sActivity.getString(R.string.extralight));
        fontStyleMap.put("LIGHT",sActivity.getString(R.string.light));
        fontStyleMap.put("NORMAL",sActivity.getString(R.string.normal));
        fontStyleMap.put("MEDIUM",sActivity.getString(R.string.medium));
        fontStyleMap.put("DEMI_BOLD",sActivity.getString(R.string.demibold));
        fontStyleMap.put("BOLD",sActivity.getString(R.string.bold));
        fontStyleMap.put("HEAVY",sActivity.getString(R.string.heavy));
        fontStyleMap.put("BLACK",sActivity.getString(R.string.black));

        fontCapsMap.put("NONE",sActivity.getString(R.string.none));
        fontCapsMap.put("CAPITALIZE",sActivity.getString(R.string.title));
        fontCapsMap.put("ALLCAPS",sActivity.getString(R.string.uppercase));
        fontCapsMap.put("SMALLCAPS",sActivity.getString(R.string.lowercase));

    }

    /**
     * Refreshes the shadow, text, fill and stroke controls from the selected shape. Everything
     * runs inside one try, so a failure partway through skips the remaining steps.
     */
    public static void updateValues(){
        try {
            updateFontStyleAdap();
            Object lastSelected = shadowGrid.getTag();
            if (lastSelected != null) {
                View chSelectView = ((View) lastSelected).findViewWithTag("selectimage");
                if (chSelectView != null) {
                    chSelectView.setVisibility(View.GONE);
                }
            }

            // The preset name comes from props.effects.shadow.preset. If that is missing, a shadow
            // object without a preset counts as "CUSTOM", and no shadow at all counts as
            // "PRESET0".
            Object obj = AndroidUtil.getPropertyValueForSelectedShape("props.effects.shadow.preset");
            String defShadow = "PRESET0";
            if(AndroidUtil.getPropertyValueForSelectedShape("props.effects.shadow") != null) {
               defShadow = "CUSTOM";
            }

            if (obj != null) {
                obj = (String) obj;
            }else{
                obj = defShadow;
            }
            // The cell whose tag equals the preset name. It can be null, which updateShadow
            // accepts.
            View presetView = shadowGrid.findViewWithTag(obj);

            updateShadow((String)obj,presetView);

            updateTextData();
            updateImageFill();

            strokeindication_image.setBackground(new ColorDrawable(Color.TRANSPARENT));

            Object strokeType = AndroidUtil.getPropertyValueForSelectedShape("props.stroke.fill.type");
            // Looks up the view tagged with the stroke's fill type. For "SOLID" this is the SOLID
            // line style button, which is highlighted before the stroke colour swatch is painted.
            if(strokeType != null && !strokeType.equals("NONE")){

                if(lastStrokeType != null){
                    lastStrokeType.setBackgroundColor(Color.TRANSPARENT);
                }
                ImageView selStroke = (ImageView)view.findViewWithTag(strokeType);
                if(selStroke != null){
                    selStroke.setBackgroundColor(Color.parseColor("#78C6E3"));
                }

                Object colorObj = AndroidUtil.getPropertyValueForSelectedShape("props.stroke.fill.solid.color.rgb");

                int stopColor = getColorValue(colorObj);
                setSelectedColor(strokeindication_image,stopColor);
                lastStrokeType = selStroke;
            }else if(lastStrokeType != null){
                lastStrokeType.setBackgroundColor(Color.TRANSPARENT);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the view's background with a rounded rectangle in the given colour, using the
     * shared corner radii.
     */
    private static void setSelectedColor(ImageView iv,int color) {
        ShapeDrawable myDrawObj = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        myDrawObj.getPaint().setColor(color);
        iv.setBackground(myDrawObj);
    }

    /**
     * Inflates one holder per row of refArr, so nine holders tagged PRESET1 to PRESET9. Each one
     * shows its preview from getReflection and shares a single "reflection" listener.
     */
    private static void setReflection() {

        ShowMainActivity activity = (ShowMainActivity)view.getContext();
        GridLayout refGrid = (GridLayout)view.findViewById(R.id.reflectionlist);
        FormatClickListener refClickListener = new FormatClickListener("reflection",0,refGrid);

        for(int i=0;i<9;i++)
        {
            int presetNo = i+1;
            String presetName = "PRESET"+presetNo;
            Bitmap bMap = getReflection(i);

            LayoutInflater inflater = activity.getLayoutInflater();
            View convertView = inflater.inflate(R.layout.show_reflectionholder, null);
            // Moves each holder's selection image 5dp down and 1 pixel in from the left.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int topMargin = (int)(5*ShowMainActivity.deviceDencity);
            params.setMargins(1,topMargin,0,0);
            ImageView selectImage = (ImageView)convertView.findViewWithTag("selectimage");
            selectImage.setLayoutParams(params);

            ImageView refView = (ImageView)convertView.findViewById(R.id.firstimage);
            refView.setImageBitmap(bMap);
            convertView.setTag(presetName);
            refGrid.addView(convertView);
            convertView.setOnClickListener(refClickListener);
        }
    }

    /**
     * Draws the preview for one refArr row: the reflection resource, a white gap, and then the
     * bottom part of the image flipped and faded. For example, with a 100 pixel image, density 2
     * and row {5, 0.5}, the gap is 10, the mirrored slice is 50 pixels taken from y 50, and the
     * bitmap is 160 pixels tall.
     */
    public static Bitmap getReflection(int position) {

        ShowMainActivity activity = (ShowMainActivity)view.getContext();
        Bitmap originalImage = BitmapFactory.decodeResource(activity.getResources(),R.drawable.reflection);
        double valArr[] = refArr[position];
        int reflectionGap = (int)(valArr[0]*ShowMainActivity.deviceDencity);
        final int width = originalImage.getWidth();
        final int height = originalImage.getHeight();
        final Matrix matrix = new Matrix();
        // A vertical scale of -1 flips the cut slice, so it reads as a mirror image below the
        // original.
        matrix.preScale(1, -1);
        final int reflectionHgt = (int)(height *valArr[1]);
        final int startPoint = height - reflectionHgt;
        final Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, startPoint, width, reflectionHgt, matrix, false);
        final Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + reflectionHgt + reflectionGap), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);
        final Paint deafaultPaint = new Paint();
        deafaultPaint.setColor(0xffffffff);
        // Fill the gap between the image and its reflection with white
        canvas.drawRect(0, height, width, height+reflectionGap, deafaultPaint);
        canvas.drawBitmap(reflectionImage, 0, height+reflectionGap, null);
        Paint paint = new Paint();
        // The gradient runs vertically from the top of the reflection area to the bottom of the
        // bitmap; x is the same at both ends, so only the height varies.
        LinearGradient shader = new LinearGradient(reflectionGap, originalImage.getHeight(),reflectionGap,
                bitmapWithReflection.getHeight(),
                0x70ffffff, 0x20ffffff, Shader.TileMode.CLAMP);


        // Under DST_IN, each pixel of the reflection keeps only the alpha the gradient has at that
        // height, so the reflection fades from the first colour's alpha to the second colour's
        // alpha.
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0, height, width,
                bitmapWithReflection.getHeight()+reflectionGap, paint);
        return bitmapWithReflection;
    }

    /**
     * Shows which shadow preset is applied. "PRESET0" disables and dims the more options arrow.
     * The grid tag is set even when presetView is null, so the next click has no old mark to hide.
     */
    private static void updateShadow(String appliedPreset, View presetView) {

        View shadowMore = view.findViewById(R.id.shadowOptionsArrow);

        if(appliedPreset.equals("PRESET0")) {
            shadowMore.setClickable(false);
            shadowMore.setAlpha(0.3f);
        }else{
            shadowMore.setClickable(true);
            shadowMore.setAlpha(1f);
        }
        shadowGrid.setTag(presetView);
        if(presetView != null) {
            View chSelectView = presetView.findViewWithTag("selectimage");
            if (chSelectView != null) {
                chSelectView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the font style spinner from the keys in textProps' fontStyleArr, using fontStyleMap
     * for the labels. A key that is not in the map adds null. If the array is missing, the
     * exception is thrown before clear(), so the list keeps its old entries.
     */
    private static void updateFontStyleAdap() {
        try{
            JSONArray styleArr = ZohoShowInterface.textProps.getJSONArray("fontStyleArr");
            fontStyleList.clear();
            for (int i = 0; i < styleArr.length(); i++) {
                String key = styleArr.getString(i);
                fontStyleList.add(fontStyleMap.get(key));
            }
            fontStyleAdap.notifyDataSetChanged();
        }catch (Exception e){
        }
    }

    /**
     * Stores the weights available for a family, with spaces in the name turned into underscores
     * to form the key, so "My Font" looks up "My_Font". If the key is not found, textProps and the
     * spinner stay as they were.
     */
    public static void updateFontStyleArray(String fontFamily) {
        try{
            String ff = fontFamily.replace(" ","_");
            ZohoShowInterface.textProps.put("fontStyleArr", AppConstants.fontStyleList.getJSONArray(ff));
            updateFontStyleAdap();
        }catch (Exception e){
        }
    }

    /**
     * Sends a slider's value once tracking stops; changes made while dragging are not sent.
     */
    private static class SeekbarListener implements android.widget.SeekBar.OnSeekBarChangeListener{

        private String seekBarType;

        public SeekbarListener(String type){
            this.seekBarType = type;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int value = seekBar.getProgress();

            if(seekBarType.equals("lineSpaceAfter") || seekBarType.equals("lineSpaceBefore") || seekBarType.equals("bulletSize")){

                // Paragraph spacing and bullet size go to the text as raw progress values. Every
                // other slider goes to the shape.
                AndroidUtil.setProp(seekBarType,value,"Text");
            }else{
                if(seekBarType.equals("pictureBrightness") || seekBarType.equals("pictureContrast")){
                    // Brightness and contrast are moved down by 100, so a progress of 150 sends 50
                    // and a progress of 0 sends -100.
                    value = value - 100;
                }
                AndroidUtil.setProp(seekBarType,value,"Shape");
            }
        }
    }

    /**
     * Detaches every listener and adapter that setPopup attached, then empties the shared
     * collections. It does nothing if setPopup never ran.
     */
    public static void removeListeners(){

        if(view != null) {
            fillSwitch.setOnCheckedChangeListener(null);
            strokeSwitch.setOnCheckedChangeListener(null);
            reflectionSwitch.setOnCheckedChangeListener(null);
            reflectionSwitch.setOnTouchListener(null);

            TabHost tabs = (TabHost) view.findViewById(R.id.formattabhost);
            tabs.setOnTabChangedListener(null);

            RadioGroup rg = (RadioGroup)view.findViewById(R.id.alignGroup);
            rg.setOnCheckedChangeListener(null);

            paraBefSpaceSeekbar.setOnSeekBarChangeListener(null);
            paraAfterSpaceSeekbar.setOnSeekBarChangeListener(null);
            bulletSizeSeekbar.setOnSeekBarChangeListener(null);
            picBrightSeekbar.setOnSeekBarChangeListener(null);
            picContrastSeekbar.setOnSeekBarChangeListener(null);
            picTransSeekbar.setOnSeekBarChangeListener(null);
            strokeSeekbar.setOnSeekBarChangeListener(null);
            transseekBar.setOnSeekBarChangeListener(null);
            angleseekBar.setOnSeekBarChangeListener(null);
            distanceseekbar.setOnSeekBarChangeListener(null);
            blurseekbar.setOnSeekBarChangeListener(null);
            reftransseekBar.setOnSeekBarChangeListener(null);
            refdistanceseekbar.setOnSeekBarChangeListener(null);
            sizeseekBar.setOnSeekBarChangeListener(null);

            SlideFormatUtil.removeTagAndListener(fontFamilySpinner);
            fontFamilySpinner.setAdapter(null);
            fontFamilySpinner.setOnTouchListener(null);
            fontFamilySpinner.setOnItemSelectedListener(null);

            ImageButton fontSizeDec = (ImageButton)view.findViewWithTag("decrease_font");
            fontSizeDec.setOnClickListener(null);

            ImageView fontSizeInc = (ImageView)view.findViewWithTag("increase_font");
            fontSizeInc.setOnClickListener(null);

            fontStyleSpinner.setAdapter(null);
            fontStyleSpinner.setOnTouchListener(null);
            fontStyleSpinner.setOnItemSelectedListener(null);

            fontCapsSpinner.setAdapter(null);
            fontCapsSpinner.setOnTouchListener(null);
            fontCapsSpinner.setOnItemSelectedListener(null);

            lineSpaceSpinner.setAdapter(null);
            lineSpaceSpinner.setOnTouchListener(null);
            lineSpaceSpinner.setOnItemSelectedListener(null);


            GridLayout solidGrid = (GridLayout)view.findViewById(R.id.show_solidFillGrid);
            SlideFormatUtil.removeTagAndListener(solidGrid);

            GridLayout solidAccentGrid = (GridLayout)view.findViewById(R.id.show_gradAccentGrid);
            SlideFormatUtil.removeTagAndListener(solidAccentGrid);

            GridLayout show_gradLighterGrid = (GridLayout)view.findViewById(R.id.show_gradLighterGrid);
            SlideFormatUtil.removeTagAndListener(show_gradLighterGrid);

            GridLayout show_gradDarkerGrid = (GridLayout)view.findViewById(R.id.show_gradDarkerGrid);
            SlideFormatUtil.removeTagAndListener(show_gradDarkerGrid);

            GridLayout textureGrid = (GridLayout)view.findViewById(R.id.texturefillgrid);
            SlideFormatUtil.removeTagAndListener(textureGrid);

            GridLayout bulletGrid = (GridLayout)view.findViewById(R.id.CHARACTER_BULLET);
            SlideFormatUtil.removeTagAndListener(bulletGrid);

            GridLayout numberGrid = (GridLayout)view.findViewById(R.id.NUMBER_BULLET);
            SlideFormatUtil.removeTagAndListener(numberGrid);

            GridLayout picRecolorGrid = (GridLayout)view.findViewById(R.id.picRecolorLayout);
            SlideFormatUtil.removeTagAndListener(picRecolorGrid);

            View picRecolorNone = view.findViewById(R.id.picRecolorNone);
            picRecolorNone.setOnClickListener(null);

            // The grid is looked up again from view before its tags and listeners are removed.
            shadowGrid = (GridLayout) view.findViewById(R.id.shadowlist);
            SlideFormatUtil.removeTagAndListener(shadowGrid);

            GridLayout refGrid = (GridLayout) view.findViewById(R.id.reflectionlist);
            SlideFormatUtil.removeTagAndListener(refGrid);

            for(int i=0;i<imageButtonsArr.length;i++)
            {
                View but = view.findViewById(imageButtonsArr[i]);
                but.setOnClickListener(null);
            }

            for(int i=0;i<duplicateViewTags.length;i++)
            {
                View but = view.findViewWithTag(duplicateViewTags[i]);
                but.setOnClickListener(null);
            }

            for(int i=0;i<strokeTypes.length;i++)
            {
                View but = view.findViewWithTag(strokeTypes[i]);
                but.setOnClickListener(null);
            }

            // The font family adapter is cleared before destroyParams drops the reference to it.
            if(fontFamilyAdap != null) {
                fontFamilyAdap.clear();
            }

            destroyParams();
        }
    }

    /**
     * Empties the lists and maps so that the next setupValues starts from nothing, and forgets the
     * marked swatches so that no later refresh reaches into a popup that has been torn down.
     */
    private static void destroyParams() {
        fontFamilyAdap = null;
        fontSizeList.clear();
        lineSpaceList.clear();
        fontStyleList.clear();
        fontStyleMap.clear();
        fontCapsMap.clear();
        fontCapsList.clear();
        duplicateViewMaps.clear();

        solidColorView = null;
        gradColorView = null;

    }

    /**
     * Click handler for the cells of one grid, and for a few single views. type selects the
     * behaviour. The grid's tag holds the selected child for most types, while textures use the
     * listener's own lastSelected field. index is used only by the bullet listeners, each of which
     * is built for one cell.
     */
    public static class FormatClickListener implements View.OnClickListener {

        private int index;
        private String type;
        private View lastSelected;
        private GridLayout layout;

        public FormatClickListener(String viewType,int typeIndex, GridLayout gLayout) {
            index = typeIndex;
            type = viewType;
            layout = gLayout;
        }

        @Override
        public void onClick(View v) {

            Object tag = layout.getTag();

            // Bullet cells show their choice through the selected state. The old cell is cleared,
            // the clicked one is stored in the grid tag, and this listener's index is sent with
            // the "bullet" target.
            if(type.equals("NUMBER_BULLET") || type.equals("CHARACTER_BULLET")){

                if(tag != null) {
                    View lastSelected = (View)tag;
                    lastSelected.setSelected(false);
                }
                v.setSelected(true);
                layout.setTag(v);
                AndroidUtil.setProp(type, index, "bullet");
            }else{

                if(type.equals("pictureRecolor")){

                    AndroidUtil.setProp(type, v.getTag(), "Shape");
                }else if(type.equals("shadow")) {
                    // The old shadow mark is hidden here; updateShadow then stores the clicked
                    // cell and shows its mark.
                    View lastSelected = (View)layout.getTag();
                    if(lastSelected != null) {
                        View chSelectView = lastSelected.findViewWithTag("selectimage");
                        if (chSelectView != null) {
                            chSelectView.setVisibility(View.GONE);
                        }
                    }
                    String shadowType = (String)v.getTag();
                    AndroidUtil.setProp("shadowPreset",shadowType,"Shape");
                    updateShadow(shadowType,v);
                }else if(type.equals("reflection")) {
                    View lastSelected = (View)layout.getTag();
                    if(lastSelected != null){
                        View chSelectView = lastSelected.findViewWithTag("selectimage");
                        if(chSelectView != null) {
                            chSelectView.setVisibility(View.GONE);
                        }
                    }

                    String refType = (String)v.getTag();
                    // The clicked cell is stored in the grid tag before its mark is shown. The
                    // reflection switch handler relies on that tag to re-apply this preset later.
                    layout.setTag(v);
                    if(v != null) {
                        View chSelectView = v.findViewWithTag("selectimage");
                        if (chSelectView != null) {
                            chSelectView.setVisibility(View.VISIBLE);
                        }
                    }

                    AndroidUtil.setProp("reflectionPreset",refType,"Shape");

                }else{

                    if(type.equals("SolidFill")) {
                        // Clears the fill marks in whichever popup is showing before marking the
                        // clicked solid cell. This keeps solid, gradient and texture selections
                        // from appearing together.
                        removeFillSelection(null);
                        View lastSelected = (View)layout.getTag();
                        if(lastSelected != null) {
                            View chSelectView = lastSelected.findViewWithTag("selectimage");
                            if (chSelectView != null) {
                                chSelectView.setVisibility(View.GONE);
                            }
                        }

                        layout.setTag(v);
                        solidColorView = v;
                        View chSelectView = v.findViewWithTag("selectimage");
                        if(chSelectView != null) {
                            chSelectView.setVisibility(View.VISIBLE);
                        }

                        HashMap<String,Integer> solidColorData = (HashMap<String,Integer>)v.getTag();
                        int pos = solidColorData.get("index");
                        int selColor = solidColorData.get("color");

                        try {
                            // The data sent is ZohoShowInterface.solidFillArr[pos].data. colorOp,
                            // set by setSolidColorType, decides whether it becomes the stroke,
                            // font, bullet or fill colour.
                            JSONObject obj = (JSONObject) ZohoShowInterface.solidFillArr.get(pos);

                            JSONObject colorData = obj.getJSONObject("data");

                            if(ZohoShowInterface.colorOp.equals("strokecolor")){
                                AndroidUtil.setProp("shapeStrokeFillSolid", colorData,"Shape");
                                setSelectedColor(strokeindication_image,selColor);
                            }else if(ZohoShowInterface.colorOp.equals("fontcolor")){
                                AndroidUtil.setProp("textColor", colorData,"Text");
                                setSelectedColor(fontcolor_image,selColor);
                            }else if(ZohoShowInterface.colorOp.equals("bulletColor")){
                                AndroidUtil.setProp(ZohoShowInterface.colorOp, colorData,"Text");
                                setSelectedColor(bulletcolor_image,selColor);
                            }
                            else{
                                String propType;
                                // A fill goes to the slide background while the slide popup is
                                // open, and to the shape otherwise. Only a shape fill repaints the
                                // fill preview here.
                                if(SlideFormatUtil.isPopupOpened()){
                                    propType = "slideBg";
                                }else{
                                    propType = "Shape";
                                }

                                if(propType.equals("Shape")) {
                                    setSelectedColor(fillindication_image,selColor);
                                }
                                AndroidUtil.setProp("shapeFillSolid", colorData, propType);
                                fillupdated = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(type.equals("SolidAccent")) {
                        // Accent clicks are passed to whichever popup is open, so the marker and
                        // grids of that popup move.
                        if (SlideFormatUtil.isPopupOpened()) {
                            SlideFormatUtil.applyAnimate(v);
                        } else {
                            applyAnimate(v);
                        }
                    }else if(type.equals("lighter") || type.equals("darker")) {

                        removeFillSelection(null);
                        if(gradColorView != null){
                            View chSelectView = gradColorView.findViewWithTag("selectimage");

                            if(chSelectView != null) {
                                chSelectView.setVisibility(View.GONE);
                            }
                        }

                        gradColorView = v;

                        View chSelectView = v.findViewWithTag("selectimage");
                        if(chSelectView != null) {
                            chSelectView.setVisibility(View.VISIBLE);
                        }

                        // The cell's tag is the index set by updateGradientColor. Together with
                        // selectedGradType and type, it locates the gradient data sent as the
                        // fill.
                        int pos = (Integer)v.getTag();

                        try {
                            JSONObject accentObj = ZohoShowInterface.gradientObj.getJSONObject(ZohoShowInterface.selectedGradType);

                            JSONArray lighter = accentObj.getJSONArray(type);

                            JSONObject jsObj = lighter.getJSONObject(pos);
                            JSONArray gradObj = jsObj.getJSONArray("data");

                            String propType;
                            if(SlideFormatUtil.isPopupOpened()){
                                propType = "slideBg";
                            }else{
                                propType = "Shape";
                            }

                            AndroidUtil.setProp("shapeFillGradient", gradObj,propType);
                            fillupdated = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(type.equals("texture") || type.equals("slidebgtexture") ) {

                        // Textures use this listener's own lastSelected field, not the grid tag.
                        // This works because a single instance serves the whole texture grid, and
                        // removeFillSelection clears the selected state of every cell.
                        if(lastSelected != null) {
                            lastSelected.setSelected(false);
                        }
                        String textureName = (String)v.getTag();
                        v.setSelected(true);
                        AndroidUtil.setProp("shapeFillTexture", textureName,SlideFormatUtil.isPopupOpened() ? "slideBg" : "Shape");
                        lastSelected = v;
                        fillupdated = true;
                    }
                }
            }
        }
    }
}
