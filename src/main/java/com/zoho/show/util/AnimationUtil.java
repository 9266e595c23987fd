/*
 * Builds and drives the slide-animation popup, where one animation is chosen and tuned and every
 * change is sent to the web view as a JavaScript call (add, setProp, reorder, remove). All state
 * is static and shared, so calls must come in order: setData fills the label maps and option
 * lists, setPopup builds spinners, tabs and the drag-sort list from them, and
 * updateAnimationDetails loads a stored animation into those controls. Spinner callbacks only send
 * changes after a touch sets triggerSpinnerUpdate, and updateAnimationDetails clears it again.
 * Other methods place the dialog beside the selected shape, draw the animation order numbers, and
 * undo the wiring in destroyParams.
 */
package com.zoho.show.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.zoho.show.AndroidUtil;
import com.zoho.show.ImageAdapter;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.constants.AppConstants;
import com.zoho.show.shapeeditor.CustomImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is static, so there is one set of popup views at a time, and most methods read the
 * views that setPopup stored.
 */
public class AnimationUtil {
	public static ExpandableListView animTypesView,animTimingView;
	public static View animEffectsView;
	private static TabHost tabs;
	/**
	 * Root of the popup, set by setPopup. Most lookups go through it, and destroyParams uses a
	 * null value to tell that setPopup never ran.
	 */
	public static View view;

	public static String[] expandListArr = {"animate_entry",
			"animate_emphasis","animate_exit"};
	
	public static int[] animateEntryStrings = {R.string.appear,
		R.string.flyin, R.string.flipin, R.string.fadein, R.string.floatin, R.string.zoom};
	private static Spinner entrySpinner;
	private static TextView entryEffectText;
	private static TextView entryTypeText;
	private static TextView emphasisTypeText;
	private static TextView exitTypeText;
	private static TextView exitEffectText;
	public static int[] animateEmphasisStrings = {R.string.teeter,R.string.shake,R.string.flash,R.string.spin };
	
	private static Spinner emphasisSpinner;
	/**
	 * Backing list of effectsAdap. The entry-type listener clears and refills this same instance,
	 * so the adapter sees the new content after notifyDataSetChanged. Assigning a new list here
	 * would cut the adapter off from later refills.
	 */
	public static ArrayList effectsList = new ArrayList();
	
	/**
	 * Backing list of exitEffectsAdap once setPopup replaces it. The exit-type listener clears and
	 * refills it in place.
	 */
	private static ArrayList exitEffectsList = new ArrayList();
	
	public static int[] animateExitStrings = {R.string.disappear,R.string.flyout, R.string.flipout, R.string.fadeout, R.string.floatout, R.string.zoom};
	
	private static Spinner exitEffectsSpinner;
	private static Spinner effectsSpinner;
	
	static JSONObject gridObject = new JSONObject();
	static JSONObject adapterObj = new JSONObject();
	
	public static JSONArray effectsArr = new JSONArray();
	/**
	 * Maps an internal effect key such as "LEFT" to its localized label. setData fills it,
	 * spinners show the labels, and getKeyForValue turns a chosen label back into its key.
	 */
	public static HashMap<String,String> animEffectsMap = new HashMap<String,String>();
	/**
	 * Maps entry type keys to labels. The entry spinner lists the values in the map's iteration
	 * order, after a placeholder at index 0.
	 */
	public  static HashMap<String,String> entryStringMap = new HashMap<String,String>();
	public static HashMap<String,String> emphasisStringMap = new HashMap<String,String>();
	
	/**
	 * Same keys as entryStringMap, but with exit labels. For example, APPEAR is labelled with the
	 * disappear string.
	 */
	public static HashMap<String,String> exitStringMap = new HashMap<String,String>();
	public static HashMap animImageMap = new HashMap();
	private static List<String> entryList = new ArrayList<String>();
	private static List<String> emphasisList = new ArrayList<String>();
	private static List<String> exitList = new ArrayList<String>();
	public static boolean toDelAdd =false;
	/**
	 * Set by SpinnerTouchListener when a spinner is touched and cleared by updateAnimationDetails.
	 * While false, addAnimation and the start and text option spinners build nothing for the page,
	 * so selections made by code stay local.
	 */
	public static boolean triggerSpinnerUpdate = false;
	/**
	 * Set to false while a stored animation is loaded, so the checkbox change made by code is not
	 * sent. After the first change, or after the load finishes, every later toggle is sent.
	 */
	private static boolean switchUpdate = false;
	/**
	 * True when the details were opened with no animation id. It is sent inside every add request
	 * as addNewAnimation.
	 */
	private static boolean addNewAnimation = false;

	private static ImageAdapter animReorderAdap,animListAdap;
	private static DragSortListView animDragList;
	private static ListView animList;
	public static JSONArray animTypes = new JSONArray();
	private static ArrayAdapter<String> effectsAdap;
	private static ArrayAdapter<String> exitEffectsAdap;
	private static JSONObject defaultEffectsVal = new JSONObject();
	static String[] gridTypes = {
		"animTypes",
		"animEffects",
		"animTiming",
	};

	public static int[] animTypeString = {
		R.string.entry,
		R.string.emphasis,
		R.string.exit
	};


	public static int no = 0;
	/**
	 * Display labels for the start spinner. startOptionsValues holds the matching page values at
	 * the same indexes.
	 */
	private static ArrayList<String> startOptionsList = new ArrayList<String>();
	public static ArrayList<String> startOptionsValues = new ArrayList<String>();
	/**
	 * Display labels for the text grouping spinner. textOptionsValues holds the matching page
	 * values at the same indexes.
	 */
	private static ArrayList<String> textOptionsList = new ArrayList<String>();
	public static ArrayList<String> textOptionsValues = new ArrayList<String>();
	/**
	 * For each type with sub-effects it holds two parallel lists: the type name maps to effect
	 * keys, and type + "Value" maps to their labels in the same order.
	 */
	public static HashMap animationSubMap = new HashMap();
	/**
	 * Shared guard for the entry and exit effect spinners. When false, the next effect selection
	 * callback is treated as a refresh by code and is swallowed instead of sent.
	 */
	private static boolean effectsSpinnerInit = false;
	public static boolean enableTextOption = true;
	private static Spinner startOptionsSpinner;
	private static Spinner textOptionsSpinner;

	private static CheckBox textOrderSwitch;
	private static ShowMainActivity sActivity;
	public static boolean animAllPreview = false;
	/**
	 * Index of the stored sub-effect, restored when the effect list is refilled without a touch. A
	 * value of -1 means there is nothing to restore.
	 */
	private static int effectsPos = -1;
	private static int exitEffectsPos = -1;
	/**
	 * Ids of the animation being edited, one per variant. addAnimation adds the matching id as
	 * animIds so the page changes that animation. An empty string sends no id.
	 */
	private static String entryAnimId = "";
	private static String exitAnimId = "";
	private static String emphasisAnimId = "";
	/**
	 * Variant of the latest addAnimation call, recorded even when nothing was sent.
	 * updateSelectedAnimId uses it to pick which id slot to fill.
	 */
	private static String lastAppliedAnimType ="";
	private static String selectedAnimId = "";
	/**
	 * Number of animation actions sent in this session. Reaching 1 enables the undo button, and
	 * destroyParams resets it to 0.
	 */
	public static int animActionCount = 0;
	public static int animRedoCount = 0;
	public static String lastExpandAnimId = "";
	public static String selectedShapeId = "";
	public static boolean animDialogOpened = false;
	public static boolean lastTimeOpened = false;
	private static Spinner exitSpinner;
	/**
	 * Animation entries whose shapeId matches the selected shape, rebuilt by each
	 * updateAnimationData call.
	 */
	public static ArrayList<JSONObject> shapeAnimList = new ArrayList<>();
	public static void addAnimCount(){
		   animActionCount++;
		   // Only the step from 0 to 1 touches the undo button. Later increments leave it as it
		   // is, and after destroyParams resets the count, the next action enables it again.
		   if (animActionCount == 1){
			   AndroidUtil.sActivity.animUndoBut.setAlpha(1f);
			   AndroidUtil.sActivity.animUndoBut.setEnabled(true);
		   }
	}

	/**
	 * Needs setData to have run first, because the spinner lists are copied from the label maps
	 * and the option lists are bound here. Reads the sub-type table from
	 * AppConstants.animationTypes, then builds the tabs, seven spinners, two lists and all their
	 * listeners on animView.
	 */
	public static void setPopup(View animView, final Context appContext) {
		view  = animView;
		// Starts as an empty array, so if reading "subTypes" fails the loop below runs zero times
		// and no sub-effects are registered.
		JSONArray subTypes = new JSONArray();
		try {
			subTypes = AppConstants.animationTypes.getJSONArray("subTypes");
			animTypes = AppConstants.animationTypes.getJSONArray("keys");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// For each listed type that has its own array, stores keys and labels in parallel.
		// Example: if FLY lists ["LEFT","RIGHT"], FLY maps to [LEFT, RIGHT] and FLYValue maps to
		// the labels of left and right. A key missing from animEffectsMap adds a null label.
		for(int i=0;i<subTypes.length();i++){
			String animType;
			try {
				animType = subTypes.getString(i);
			
			try {
				if (AppConstants.animationTypes.has(animType)) {
					JSONArray effArr = AppConstants.animationTypes.getJSONArray(animType);
					ArrayList list = new ArrayList();
					ArrayList listVal = new ArrayList();
					for (int j = 0; j < effArr.length(); j++) {
						list.add(effArr.get(j));
						listVal.add(animEffectsMap.get(effArr.get(j)));
					}
					animationSubMap.put(animType, list);
					animationSubMap.put(animType+"Value", listVal);
				}
					// This reads the same defaultTypes object on every loop pass. It ends up
					// holding the last value read, or stays empty if the read never succeeds.
					defaultEffectsVal = AppConstants.animationTypes.getJSONObject("defaultTypes");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		
			
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		 tabs = (TabHost) animView.findViewById(R.id.animtabhost);
	        // Set up tabs
	        tabs.setup();
	        TabHost.TabSpec tspec11 = tabs.newTabSpec("animtab");
	        tspec11.setIndicator(appContext.getString(R.string.animation));
	        tspec11.setContent(R.id.animation_list);
	        tabs.addTab(tspec11);
	        
	        TabHost.TabSpec tspec2 = tabs.newTabSpec("reordertab");
	        tspec2.setIndicator(appContext.getString(R.string.reorder));
	        tspec2.setContent(R.id.animation_reorder);
	        tabs.addTab(tspec2);
	        tabs.setCurrentTab(0);
	        // Restyles each tab title. The casts require each indicator to be a LinearLayout whose
	        // child at index 1 is a TextView.
	        LinearLayout ll = (LinearLayout) tabs.getChildAt(0);
	        TabWidget tw = (TabWidget)ll.findViewWithTag("animtabwidget");
	        int ct = tw.getChildCount();
	        for (int j=0; j < ct; j++) {
	        	  LinearLayout ll1 = (LinearLayout) tw.getChildAt(j);
	        	 TextView tv1 = (TextView)ll1.getChildAt(1);
	        	  tv1.setTextSize(15);
	             tv1.setTextColor(Color.WHITE);
	        }   
	        
	        // Sets colorOp only when the tab tag equals "texttab". The two tabs added above are
	        // tagged "animtab" and "reordertab".
	        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				@Override
				public void onTabChanged(String tabName) {
					if(tabName.equals("texttab")){
						ZohoShowInterface.colorOp = "fontcolor";
					}
					
				}
			});
	       
	        
	        
	        
	        
	        entrySpinner = (Spinner)animView.findViewById(R.id.entryvariant);
	        // The order follows the HashMap's values, not the order of the puts in setData. Index
	        // 0 is the "select" placeholder, so real types start at 1.
	        entryList = new ArrayList<String>(entryStringMap.values());
			entryList.add(0, appContext.getString(R.string.select));
		    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(appContext, R.layout.spinner_text, entryList){
		    	
				 // The first entry is a placeholder and is hidden from the drop-down
				 public View getDropDownView(int position, View convertView, ViewGroup parent) {
				        View v;
				        if (position == 0) {
				            TextView tv = new TextView(getContext());
				            tv.setHeight(0);
				            tv.setVisibility(View.GONE);
				            v = tv;
				        }
				        else {
				            // A null convertView makes sure a recycled row is never the hidden
				            // zero-height placeholder view.
				            v = super.getDropDownView(position, null, parent);
				        }

				        return v;
				    } 
				};
		    	textOrderSwitch = (CheckBox)animView.findViewById(R.id.textOrderSwitch);
		    	textOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    		public void onCheckedChanged(CompoundButton buttonView,
		    				boolean isChecked) {
		    			// Skips sending the first change after a load and arms later changes. A
		    			// user toggle sends setProp "textAnimReverse" with the new checked state.
		    			if(switchUpdate){
		    			addOrUpdateAnimation("textAnimReverse",isChecked);
		    			}
		    			switchUpdate = true;
		    		}
		    	});
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			entrySpinner.setAdapter(dataAdapter);
			entrySpinner.setOnTouchListener(new SpinnerTouchListener());
			// Filled at first with every effect label. The entry-type listener replaces the
			// contents with the labels of the chosen type.
			effectsList = new ArrayList<>(animEffectsMap.values());
			effectsSpinner = (Spinner)animView.findViewById(R.id.entryEffects);

			effectsAdap = new ArrayAdapter(
                appContext,
                R.layout.spinner_text,effectsList);
			effectsAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			effectsSpinner.setAdapter(effectsAdap);
			effectsSpinner.setOnTouchListener(new SpinnerTouchListener());
			// For a real type (pos above 0), records currentEffectType, sends an ENTRY add and
			// refills the effect spinner with that type's labels. A type without sub-effects dims
			// the effect spinner to 0.3 and empties it. Position 0 leaves isAvail false, so the
			// spinner is dimmed and emptied.
			entrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
				
					
					entryTypeText = (TextView) parent.findViewById(R.id.spinnerTarget);
					ArrayList choosenList = new ArrayList();
					boolean isAvail = false;
					int sel = -1;
					if(pos  != 0){
						String selValue = entrySpinner.getSelectedItem().toString();
						 // The effect spinner's listener reads this field to find the key list
						 // that matches its positions.
						 currentEffectType = getKeyForValue(entryStringMap,selValue);
						 effectsList.clear();
						
					     isAvail = animationSubMap.containsKey(currentEffectType+"Value");
					     HashMap map = new HashMap();
					     map.put("animType", currentEffectType);
					     map.put("variant", "ENTRY");
					     addAnimation(map);
					}
					if(isAvail){
						choosenList =(ArrayList)animationSubMap.get(currentEffectType+"Value");
						effectsSpinner.setAlpha(1);
						effectsList.addAll(choosenList);
						if(defaultEffectsVal.has(currentEffectType)){
							try {
								String defaultEffect = defaultEffectsVal.getString(currentEffectType);
								ArrayList valList = (ArrayList)animationSubMap.get(currentEffectType);
								// Finds the default key in the key list. Because the label list is
								// parallel, the same index selects the matching label.
								sel = valList.indexOf(defaultEffect);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						effectsSpinner.setAlpha((float) 0.3);
						effectsList.clear();
					}
					// Captured before the refresh so selectionUnchanged can tell whether the
					// spinner will report a new selection.
					int prevEffectPos = effectsSpinner.getSelectedItemPosition();
					// Cleared before the adapter refresh, so the selection callback caused by the
					// refresh is swallowed instead of sending a second add.
					effectsSpinnerInit = false;
					effectsAdap.notifyDataSetChanged();
					// After a touch, the type's default effect is chosen. While loading without a
					// touch, the stored effectsPos is restored if it fits the new list.
					if(triggerSpinnerUpdate && sel != -1)
						effectsSpinner.setSelection(sel);
					else if(!triggerSpinnerUpdate && effectsPos != -1 && effectsPos<choosenList.size())
						effectsSpinner.setSelection(effectsPos);
					// When no callback will follow, the guard is re-armed at once so the user's
					// next effect choice is sent. Example: the old position was 2 and the new list
					// has 3 items, so the position stays 2 and the result is true.
					effectsSpinnerInit = selectionUnchanged(effectsSpinner, prevEffectPos, effectsList.size());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
			
			effectsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					entryEffectText = (TextView) parent.findViewById(R.id.spinnerTarget);
					// A null item means the list is empty. With the guard down, this callback
					// comes from a refresh and only re-arms the guard.
					if(effectsSpinner.getSelectedItem() != null  && effectsSpinnerInit){
					// Uses pos on the key list. This depends on the spinner showing the
					// currentEffectType + "Value" list in the same order.
					ArrayList choosenList =(ArrayList) animationSubMap.get(currentEffectType);
					String choosenKey = (String) choosenList.get(pos);
					 HashMap map = new HashMap();
				     map.put("animSubType", choosenKey);
				     map.put("variant", "ENTRY");
				     addAnimation(map);
					}else{
						effectsSpinnerInit=true;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
			// Emphasis types have no sub-effect spinner, so a choice only sends its type.
			emphasisList  = new ArrayList<>(emphasisStringMap.values());
			emphasisList.add(0, appContext.getString(R.string.select));
			emphasisSpinner = (Spinner)animView.findViewById(R.id.emphasisVariant);
		    ArrayAdapter emphasisAdap = new ArrayAdapter(appContext,R.layout.spinner_text,emphasisList){
				 public View getDropDownView(int position, View convertView, ViewGroup parent) {
				        View v;
				        if (position == 0) {
				            TextView tv = new TextView(getContext());
				            tv.setHeight(0);
				            tv.setVisibility(View.GONE);
				            v = tv;
				        }
				        else {
				            v = super.getDropDownView(position, null, parent);
				        }

				        return v;
				    } 
			};
			emphasisAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			emphasisSpinner.setAdapter(emphasisAdap);
			
			emphasisSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					emphasisTypeText = (TextView) parent.findViewById(R.id.spinnerTarget);
					// Position 0 is the hidden placeholder and never sends anything.
					if(emphasisSpinner.getSelectedItem() != null && pos != 0){
						String selValue = emphasisSpinner.getSelectedItem().toString();
						String val = getKeyForValue(emphasisStringMap, selValue);
					
						HashMap map = new HashMap();
					     map.put("animType", val);
					     map.put("variant", "EMPHASIS");
					     addAnimation(map);
					}
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
			emphasisSpinner.setOnTouchListener(new SpinnerTouchListener());
			
			exitList  = new ArrayList<>(exitStringMap.values());
			exitList.add(0, appContext.getString(R.string.select));
			exitSpinner = (Spinner)animView.findViewById(R.id.exitVariant);
		    ArrayAdapter exitAdap = new ArrayAdapter(appContext,R.layout.spinner_text,exitList){
				 public View getDropDownView(int position, View convertView, ViewGroup parent) {
				        View v;
				        if (position == 0) {
				            TextView tv = new TextView(getContext());
				            tv.setHeight(0);
				            tv.setVisibility(View.GONE);
				            v = tv;
				        }
				        else {
				            v = super.getDropDownView(position, null, parent);
				        }

				        return v;
				    } 
			};
			exitAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			exitSpinner.setAdapter(exitAdap);
			exitSpinner.setOnTouchListener(new SpinnerTouchListener());
			// Works like the entry-type listener but fills exitEffectsList. The default effect is
			// looked up first in the "EXIT" object inside defaultTypes, then in the top-level
			// entry for the type.
			exitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					exitTypeText = (TextView) parent.findViewById(R.id.spinnerTarget);
					boolean isAvail = false;
					ArrayList choosenList = new ArrayList();
					String keyVal = "";
					if(exitSpinner.getSelectedItem() != null && pos != 0){
						String selValue = exitSpinner.getSelectedItem().toString();
						keyVal = getKeyForValue(exitStringMap, selValue);
						 exitEffectsList.clear();
						 isAvail = animationSubMap.containsKey(keyVal+"Value");
						 if(isAvail)
						 choosenList = (ArrayList) animationSubMap.get(keyVal+"Value");
					     HashMap map = new HashMap();
					     map.put("animType", keyVal);
					     map.put("variant", "EXIT");
					     addAnimation(map);
					}
					int sel = -1;
					if(isAvail){
						exitEffectsSpinner.setAlpha(1);
						exitEffectsList.addAll(choosenList);
						if(defaultEffectsVal.has(keyVal)){
							try {
								String defaultEffect;
								// If defaultTypes has no "EXIT" object, this call throws. The
								// catch then leaves sel at -1, so no default is selected.
								JSONObject exitEffectMap = defaultEffectsVal.getJSONObject("EXIT");
								if(exitEffectMap.has(keyVal)){
									defaultEffect = exitEffectMap.getString(keyVal);
								} else{
									defaultEffect = defaultEffectsVal.getString(keyVal);
								}
								ArrayList valList = (ArrayList)animationSubMap.get(keyVal);
								sel = valList.indexOf(defaultEffect);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						exitEffectsSpinner.setAlpha((float) 0.3);
						exitEffectsList.clear();
					}
					// Same refresh-guard sequence as the entry listener. It uses the same
					// effectsSpinnerInit flag, because only one variant section is shown when an
					// existing animation is edited.
					int prevExitEffectPos = exitEffectsSpinner.getSelectedItemPosition();
					effectsSpinnerInit = false;
					exitEffectsAdap.notifyDataSetChanged();
					if(triggerSpinnerUpdate && sel != -1)
						exitEffectsSpinner.setSelection(sel);
					else if(!triggerSpinnerUpdate && exitEffectsPos != -1 && exitEffectsPos<choosenList.size())
						exitEffectsSpinner.setSelection(exitEffectsPos);
					effectsSpinnerInit = selectionUnchanged(exitEffectsSpinner, prevExitEffectPos, exitEffectsList.size());
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
			
			// A new list assigned after the exit listener was attached. The listener reads the
			// field when it runs, so it fills this same list that exitEffectsAdap is built on.
			exitEffectsList = new ArrayList<>(animEffectsMap.values());
			exitEffectsSpinner = (Spinner)animView.findViewById(R.id.exitEffects);

			exitEffectsAdap = new ArrayAdapter(
                appContext,
                R.layout.spinner_text,exitEffectsList);
			exitEffectsAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			exitEffectsSpinner.setAdapter(exitEffectsAdap);
			exitEffectsSpinner.setOnTouchListener(new SpinnerTouchListener());
			exitEffectsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					exitEffectText = (TextView) parent.findViewById(R.id.spinnerTarget);
					if(exitEffectsSpinner.getSelectedItem() != null   && effectsSpinnerInit ){
					String selValue = exitEffectsSpinner.getSelectedItem().toString();
					// Unlike the entry effect spinner, this maps the label back to a key through
					// animEffectsMap rather than by position. If two keys share a label, the first
					// key in iteration order wins.
					String val = getKeyForValue(animEffectsMap, selValue);
					 HashMap<String,String> map = new HashMap<String,String>();
				     map.put("animSubType", val);
				     map.put("variant", "EXIT");
				     addAnimation(map);
					}else{
						effectsSpinnerInit=true;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
			
			
			// The reorder tab uses a drag-sort list and the animation tab a plain list. Both are
			// backed by ImageAdapter, set apart by the mode string.
			animDragList = (DragSortListView) animView
					.findViewById(R.id.animreorder);
			animReorderAdap = new ImageAdapter((ShowMainActivity) animView
					.getContext(),"animationReorder");
			animDragList.setAdapter(animReorderAdap);
			
			
			animList = (ListView) animView
					.findViewById(R.id.animList);
			animListAdap = new ImageAdapter((ShowMainActivity) animView
					.getContext(),"animationList");
			animList.setAdapter(animListAdap);
			// The controller serves as both the float-view manager and the touch listener. Drags
			// start from the drag_handle view, and a click on animDelete removes the row.
			DragSortController controller = new DragSortController(animDragList);
			controller.setDragHandleId(R.id.drag_handle);
			controller.setClickRemoveId(R.id.animDelete);
			controller.setRemoveEnabled(true);
			controller.setSortEnabled(true);
			controller.setDragInitMode(0);
			controller.setRemoveMode(0);
			animDragList.setFloatViewManager(controller);
			animDragList.setOnTouchListener(controller);
			animDragList.setDragEnabled(true);

			// Moves a whole row, which may be a group, and tells the page to move its animation
			// ids next to an anchor in the target row. Example: rows A,B,C and A dragged from 0 to
			// 2: after is true, the anchor is C's last id, and the list becomes B,C,A.
			DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
				@Override
				public void drop(int from, int to) {
					if (from != to) {
						boolean after =false;
						if(to>from){
							after = true;
						}
						String originAnimId = null;
						JSONArray animReOrderList = new JSONArray();
						// The reads use the indexes from before the move, so they must come before
						// the remove and add below.
						try {
							JSONArray originAnimIdSubListArr = ZohoShowInterface.animArrList
									.get(to).getJSONArray("list");
							// When moving down, the anchor is the target row's last id and isAfter
							// is true. When moving up, it is the first id and isAfter is false.
							originAnimId = originAnimIdSubListArr.getJSONObject(after? originAnimIdSubListArr.length()-1:0).getString("id");
							
							JSONArray reOrderAnimArr = ZohoShowInterface.animArrList
									.get(from).getJSONArray("list");
							for(int i=0;i<reOrderAnimArr.length();i++){
								animReOrderList.put(reOrderAnimArr.getJSONObject(i).get("id"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						JSONObject animArrObject = ZohoShowInterface.animArrList
								.remove(from);
						ZohoShowInterface.animArrList.add(to, animArrObject);
						
						
						animReorderAdap.notifyDataSetChanged();
						// Setting the adapter again makes the list rebuild its rows after the
						// local move.
						animDragList.setAdapter(animReorderAdap);

						JSONObject obj = new JSONObject();
						try {
							obj.put("animIds", animReOrderList);
							obj.put("nextAnimId", originAnimId);
							obj.put("isAfter", after);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Counted before the request is sent, so undo is enabled by the first
						// reorder.
						addAnimCount();
						ShowMainActivity.myWebView
								.loadUrl("javascript:$.ShowAPI.animation.reorder('"
										+ obj.toString() + "')");
					}
				}
			};
			animDragList.setDropListener(onDrop);

			// A group entry holds "list" as an array of animations, and any other entry holds
			// "list" as a single object. All ids are collected and sent to remove. The local list
			// is not changed here. An entry without "type" throws, is caught, and sends nothing.
			DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
				@Override
				public void remove(int which) {
					
					try {
						JSONArray animReOrderList = new JSONArray();
						JSONObject removeItem = ZohoShowInterface.animArrList
								.get(which);
						
						String removeItemType = removeItem.getString("type");

						if (removeItem != null) {
							if (removeItem.getString("type").equals("group")) {
								JSONArray reOrderAnimArr = removeItem
										.getJSONArray("list");
								for (int i = 0; i < reOrderAnimArr.length(); i++) {
									animReOrderList.put(reOrderAnimArr.getJSONObject(i).get("id"));
								}
								
							}else{
							animReOrderList.put(removeItem.getJSONObject("list").get("id"));
							}
							JSONObject obj = new JSONObject();
							obj.put("animIds", animReOrderList);
							addAnimCount();
							ShowMainActivity.myWebView
									.loadUrl("javascript:$.ShowAPI.animation.remove('"
											+ obj.toString() + "')");
							// The Handler is created on the current thread's looper, so
							// updateAnimData('false','true') runs 100 ms after the remove request
							// on that thread.
							Handler mHandler = new Handler();
							Runnable reloadRun = new Runnable() {

								public void run() {
									ShowMainActivity.myWebView
									.loadUrl("javascript:$.ShowAPI.animation.updateAnimData('false" + "' ,'true')");
								}
							};
							mHandler.postDelayed(reloadRun,100);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			animDragList.setRemoveListener(onRemove);
			DragSortListView.DragListener onDrag = new DragSortListView.DragListener() {
				@Override
				public void drag(int from, int to) {

				}
			};
			animDragList.setDragListener(onDrag);
			
			
			// Positions match startOptionsValues (CLICK, WITHEFFECT, AFTEREFFECT). A selection is
			// sent as animStartOptions only after a touch.
			startOptionsSpinner = (Spinner)animView.findViewById(R.id.timestartspinner);
			ArrayAdapter startOptionsAdapter = new ArrayAdapter(appContext,R.layout.spinner_text,startOptionsList);
			startOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			startOptionsSpinner.setAdapter(startOptionsAdapter);
			startOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					if(triggerSpinnerUpdate){
						addOrUpdateAnimation("animStartOptions",startOptionsValues.get(pos));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
			startOptionsSpinner.setOnTouchListener(new SpinnerTouchListener());
			
			
			
			// Sends animTextOptions after a touch. Positions 0 and 1 (grouptext_box,
			// grouptext_para) dim the text timing controls and clear enableTextOption, which
			// blocks textAnimDelayTime steps in setAnimationTime.
			textOptionsSpinner = (Spinner)animView.findViewById(R.id.grouptextspinner);
			ArrayAdapter<String> textOptionsAdapter = new ArrayAdapter<String>(appContext,R.layout.spinner_text,textOptionsList);
			textOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			textOptionsSpinner.setAdapter(textOptionsAdapter);
			textOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					if(triggerSpinnerUpdate){
						addOrUpdateAnimation("animTextOptions",textOptionsValues.get(pos));
						View textOptions = animView.findViewById(R.id.textAnimationOptions);
						if(pos ==0 || pos ==1){
							textOptions.setAlpha((float)0.3);
							enableTextOption = false;
						} else{
							textOptions.setAlpha(1.0f);
							enableTextOption = true;
						}
					
					}
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
			textOptionsSpinner.setOnTouchListener(new SpinnerTouchListener());
			
		    try {
		    	gridObject.put(gridTypes[0], animTypesView);
		    
		
			}  catch (JSONException e1) {
			e1.printStackTrace();
		}
		    view = animView;
	}

	// True when the refreshed spinner keeps its position, so no selection callback will follow.
	private static boolean selectionUnchanged(Spinner spinner, int prevPos, int count) {
		// Clamps the position into 0..count-1 before comparing. Example: position 5 with 3 items
		// counts as 2, so a previous position of 2 gives true. An empty list always gives true.
		int newPos = Math.min(Math.max(spinner.getSelectedItemPosition(), 0), count - 1);
		return count == 0 || newPos == prevPos;
	}

	public static void updateEffects() {
		String animType = null;
		if (!AppConstants.animationTypes.isNull(animType)) {
			try {
				effectsArr = AppConstants.animationTypes.getJSONArray(animType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * Builds the add request from the map's animType, variant and animSubType. When the variant
	 * has an id being edited, that id goes in as animIds. The request is only sent after a spinner
	 * touch.
	 */
	public static void addAnimation(HashMap map){
		 JSONObject obj = new JSONObject();
		 try {
			if(map.containsKey("animType")){
				 obj.put("animType",map.get("animType"));
			 }
			if(map.containsKey("variant")){
				obj.put("variant",map.get("variant"));
			 }
			if(map.containsKey("animSubType")){
				obj.put("subType",map.get("animSubType"));
			 }
			// The flag comes from the last updateAnimationDetails call: true for a new animation,
			// false when one is being edited.
			obj.put("addNewAnimation",addNewAnimation);
			// The map must carry "variant". Without it animType is null and the equals call below
			// throws a NullPointerException, which the JSONException catch does not handle.
			String animType = (String) map.get("variant");
			lastAppliedAnimType = animType;
			if(animType.equals("ENTRY") && entryAnimId.length()>0){
				JSONArray selectAnimArr = new JSONArray();
				selectAnimArr.put(entryAnimId);
				obj.put("animIds", selectAnimArr);
			}
			if(animType.equals("EMPHASIS") && emphasisAnimId.length()>0){
				JSONArray selectAnimArr = new JSONArray();
				selectAnimArr.put(emphasisAnimId);
				obj.put("animIds", selectAnimArr);
			}
			if(map.get("variant").equals("EXIT") && exitAnimId.length()>0){
				JSONArray selectAnimArr = new JSONArray();
				selectAnimArr.put(exitAnimId);
				obj.put("animIds", selectAnimArr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// lastAppliedAnimType is set above even when this gate skips sending. updateSelectedAnimId
		// therefore follows the last variant touched by code as well as by the user.
		if(triggerSpinnerUpdate){
		addAnimCount();
		ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.animation.add('"
 				+ obj.toString() + "')");
		
		}
	}
	
	/**
	 * Clears all three ids, so the next add of each variant goes out without animIds.
	 */
	public static void resetSelectedAnimId(){
		entryAnimId = "";
		exitAnimId = "";
		emphasisAnimId = "";
	}
	
	/**
	 * Stores the given id in the slot of the last applied variant, so later adds of that variant
	 * carry it as animIds. Any other variant value leaves all three slots unchanged.
	 */
	public static void updateSelectedAnimId(String lastSelectedAnimId){
		if(lastAppliedAnimType.equals("ENTRY")){
			entryAnimId = lastSelectedAnimId;
		}else if (lastAppliedAnimType.equals("EXIT")){
			exitAnimId = lastSelectedAnimId;
		}else if (lastAppliedAnimType.equals("EMPHASIS")){
			emphasisAnimId = lastSelectedAnimId;
		}
	}
	
	
	
	/**
	 * The button tag holds "<step> <field>". Example: "0.5 animDurationTime" with 1.0 shown gives
	 * 1.5, which is written to the field and sent as setProp animDurationTime=1.5. Negative
	 * results are dropped.
	 */
	public static void setAnimationTime(View v) {
		// The tag must hold at least two space-separated parts, and the first must parse as a
		// float, or the calls below throw.
		String[] tagArr = ((String) v.getTag()).split(" ");
		float val = Float.parseFloat(tagArr[0]);
		// Defaults to the duration view, so a field name other than the three handled below
		// changes the duration text while the request uses that other name.
		TextView txtView = (TextView) view.findViewById(R.id.animDurationTime);
		if(tagArr[1].equals("animDurationTime")){
		 txtView = (TextView) view.findViewById(R.id.animDurationTime);
		} else if(tagArr[1].equals("animDelayTime")){
			 txtView = (TextView) view.findViewById(R.id.animDelayTime);
			
		} else if(tagArr[1].equals("textAnimDelayTime")){
			 txtView = (TextView) view.findViewById(R.id.textAnimTime);
		}
		// The shown text must parse as a float. The texts are set from stored values or "0.0" in
		// updateAnimationDetails.
		float oldVal = Float.parseFloat((String) txtView.getText());
		float newVal = oldVal + val;
		// Passes if the result is not negative and the field is not textAnimDelayTime, or if it is
		// textAnimDelayTime and text options are enabled.
		if(newVal >=0 && (enableTextOption && tagArr[1].equals("textAnimDelayTime") || !(tagArr[1].equals("textAnimDelayTime")))){
			txtView.setText(String.valueOf(newVal));
			addOrUpdateAnimation(tagArr[1], newVal);
		}
	}
	
	
	/**
	 * Walks up to the animListHolder row, then shows or hides its sub-list, swapping the icon: a
	 * shown list becomes GONE with the expand icon. Rows in the reorder tab use animSubReOrderList
	 * instead, and its tag is recorded as lastExpandAnimId.
	 */
	public static void showHideAnimSubList(View v) {
		View parent = getParentById(v, R.id.animListHolder);
		if (parent != null) {
			View subView = parent.findViewById(R.id.animSubList);
			// Reorder rows have no animSubList, so the reorder sub-list is looked up instead. Its
			// tag must be a String for the cast to work.
			if(subView == null){
				subView = parent
						.findViewById(R.id.animSubReOrderList);
				lastExpandAnimId = (String)subView.getTag();
			} 
			if(subView!=null){
			boolean isShown = subView.isShown();
			// isShown is true only if the view and all its ancestors are visible, so a sub-list
			// under a hidden parent counts as hidden and is made VISIBLE.
			int show = isShown ? View.GONE : View.VISIBLE;
			subView.setVisibility(show);
			ImageView img = (ImageView) v
					.findViewById(R.id.animExpand);
			int i = isShown ? R.drawable.expand
					: R.drawable.collapse;
			if(img!=null)
			img.setImageResource(i);
			}
		}

	}

	/**
	 * Returns v itself if it has targetId, or else walks up the parents recursively. It returns
	 * null at the root, and also when a parent is not a View, because the failed cast is caught.
	 */
	public static View getParentById(View v, int targetId) {
		try {
			if (v.getId() != targetId) {
				if (v.getParent() == null) {
					v = null;
				} else {
					View parent = (View) v.getParent();
					v = AnimationUtil.getParentById(parent, targetId);
				}
			}
		} catch (Exception e) {
			v = null;
		}

		return v;
	}

	/**
	 * A linear scan over the map's entries. When two keys share a label, the first key in
	 * iteration order is returned. value must not be null, or value.equals throws.
	 */
	public static String getKeyForValue(HashMap<String,String> map, String value){
		for(Map.Entry<String, String> entry: map.entrySet()){
			if(value.equals(entry.getValue())){
				return entry.getKey();
			}
		}
		// Null when no entry has the label. Callers pass it on as the type or subtype.
		return null;
	}
	
	
	/**
	 * A tag that is an ArrayList carries the animation id at index 0, and the popup opens in edit
	 * mode with the default tagData string. Any other tag must be the String passed to
	 * animatePopup, and the animation id stays null, so a new animation is set up.
	 */
	public static void showAnimDetails(View v) {
		Object tagObj = v.getTag();
		String animId = null;
		String tagData = "animation_list add_animation forward";
		if (tagObj.getClass().equals(ArrayList.class)) {
			ArrayList<String> idArray = (ArrayList<String>) v.getTag();
			animId = idArray.get(0);
		} else {
			tagData = (String) v.getTag();
		}
		view.findViewWithTag("time_start").setVisibility(View.GONE);
		view.findViewWithTag("animation_timing").setVisibility(View.VISIBLE);
		view.findViewWithTag("text_animation").setVisibility(View.VISIBLE);
		view.findViewWithTag("grouptext").setVisibility(View.GONE);
		// Loads the controls before the popup is shown, while animId still tells edit and new
		// apart.
		updateAnimationDetails(animId);
		sActivity.animView.selectAnimNumber(animId);
		
		sActivity.animatePopup(tagData,view,"animation");
	}
	
	
	
	
	/**
	 * Fills the controls from slideAnimData for animId, or resets them for a new animation when
	 * animId is null. All three guards are lowered first, so the selections set here are not sent
	 * to the page. Any failure is caught and printed, so the controls may be only partly updated.
	 */
	public static void updateAnimationDetails(String animId){
		selectedAnimId = animId;
		// Cleared so the setSelection calls below are not sent. The next touch on any spinner sets
		// it again.
		triggerSpinnerUpdate = false;
		switchUpdate = false;
		 try{
			
			 if(animId != null){
				 addNewAnimation = false;
				 View animTiming = view.findViewWithTag("animation_timing");
					animTiming.setVisibility(View.VISIBLE);
					View textAnimation = view.findViewWithTag("text_animation");
					textAnimation.setVisibility(View.VISIBLE);
				 // Requires an entry keyed by animId with data.variant set to ENTRY, EMPHASIS or
				 // EXIT. The variant object is then read from data under the lowercase variant
				 // name, such as "entry".
				 JSONObject animIdData = ZohoShowInterface.slideAnimData.getJSONObject(animId);
				 JSONObject data = animIdData.getJSONObject("data");
				 String variant = data.getString("variant"); 
				 String type;
				 String subType = "";
				// Example: variant ENTRY reads data.entry. For type FLY, the stored subtype is
				// read from data.entry.fly.
				JSONObject variantObj = data.getJSONObject(variant.toLowerCase());
				if(variant.equals("ENTRY")){
					entryAnimId = animId;
					View entryView = view.findViewById(R.id.animEntryView);
					entryView.setVisibility(View.VISIBLE);
					 type = variantObj.getString("type");
					 String toSelect = entryStringMap.get(type); 
					// indexOf gives -1 when the stored type's label is not in the list.
					int typeIndex = entryList.indexOf(toSelect);
					entrySpinner.setSelection(typeIndex);
					
					// Only the sub-effect's position is recorded here. The entry-type listener
					// uses effectsPos to restore it once it has refilled the effect list.
					if(!variantObj.isNull(type.toLowerCase())){
						subType =  variantObj.getString(type.toLowerCase());
						boolean isAvail = animationSubMap.containsKey(type);
						if(isAvail){
							ArrayList subList = (ArrayList) animationSubMap.get(type);
							 int subTypeIndex = subList.indexOf(subType);
							 // The index is taken from the key list, which is parallel to the
							 // label list shown in the effect spinner.
							 effectsPos = subTypeIndex;
						}
					}
					// Only the edited variant's section stays visible, so the separators around it
					// are hidden too.
					View sepView = view.findViewById(R.id.animEntrySeparator);
					sepView.setVisibility(View.GONE);
					View emphasisView = view.findViewById(R.id.animEmphasisView);
					emphasisView.setVisibility(View.GONE);
					View exitView = view.findViewById(R.id.animExitView);
					exitView.setVisibility(View.GONE);
					 
				}else if(variant.equals("EMPHASIS")){
					emphasisAnimId = animId;
					View emphasisView = view.findViewById(R.id.animEmphasisView);
					emphasisView.setVisibility(View.VISIBLE);
					 type = variantObj.getString("type");
					 String toSelect = emphasisStringMap.get(type); 
					 int typeIndex = emphasisList.indexOf(toSelect);
						emphasisSpinner.setSelection(typeIndex);
					
						 View sepView = view.findViewById(R.id.animEmphasisSeparator);
						 sepView.setVisibility(View.GONE);
						
						 View entryView = view.findViewById(R.id.animEntryView);
						 entryView.setVisibility(View.GONE);
						 View exitView = view.findViewById(R.id.animExitView);
						 exitView.setVisibility(View.GONE);
					
				} else if(variant.equals("EXIT")){
					exitAnimId = animId;
					View exitView = view.findViewById(R.id.animExitView);
					exitView.setVisibility(View.VISIBLE);
					type = variantObj.getString("type");
					String toSelect = exitStringMap.get(type);
					int typeIndex = exitList.indexOf(toSelect);
					exitSpinner.setSelection(typeIndex);
					
					if(!variantObj.isNull(type.toLowerCase())){
						subType =  variantObj.getString(type.toLowerCase());
						boolean isAvail = animationSubMap.containsKey(type);
						if(isAvail){
							ArrayList subList = (ArrayList) animationSubMap.get(type);
							 int subTypeIndex = subList.indexOf(subType);
							 exitEffectsPos = subTypeIndex;
						}
					}
					View entryView = view.findViewById(R.id.animEntryView);
					entryView.setVisibility(View.GONE);
					 View emphasisView = view.findViewById(R.id.animEmphasisView);
					 emphasisView.setVisibility(View.GONE);
				}
				
				 
				// Duration and delay show "0.0" when the stored value is null.
				JSONObject detailObj = data.getJSONObject("detail");
				String duration = "0.0";
				if(!detailObj.isNull("duration"))
				    duration = detailObj.getString("duration");
				TextView  txtView= (TextView) view.findViewById(R.id.animDurationTime);
				txtView.setText(duration);
				
				String timeDelay = "0.0";
				if(!detailObj.isNull("delay"))
					timeDelay = detailObj.getString("delay");
					 TextView animDelayTime = (TextView) view.findViewById(R.id.animDelayTime);
					 animDelayTime.setText(timeDelay);
				
				// Matches the stored start value against startOptionsValues. An unknown value
				// gives -1.
				String startVal = data.getJSONObject("trigger").getString("start");
				int startPos = startOptionsValues.indexOf(startVal);
				startOptionsSpinner.setSelection(startPos);
				
				// Maps the text grouping to a spinner position: BOX gives 0 and PARA gives 1.
				// Otherwise level.num + 1 is used, so num 0 gives 2 (grouptext_level1) and num 2
				// gives 3. Without shapeAnim it stays -1.
				int groupTextNo = -1;
				String delay = "0";
				boolean showReverse = false;
				if(!animIdData.isNull("shapeAnim")){
				JSONObject shapeAnim = animIdData.getJSONObject("shapeAnim");
				JSONObject text = shapeAnim.getJSONObject("text");
				String type1 = text.getString("type");
				if(type1.equals("BOX")){
					groupTextNo=0;
				}
				if(type1.equals("PARA")){
					groupTextNo=1;
				}
				if(!text.isNull("reverse"))
				 showReverse = text.getBoolean("reverse");
				
				if(!text.isNull("level")){
				JSONObject level = text.getJSONObject("level");
				
				if(!level.isNull("delay"))
				 delay = level.getString("delay");
				// The level number only counts when the type was neither BOX nor PARA.
				if(groupTextNo == -1 && !level.isNull("num")){
					int num  = level.getInt("num") + 1;
					groupTextNo = num;
				}
				}
				}
				// switchUpdate is false at this point, so the checkbox listener skips sending. It
				// is then set to true so later user toggles are sent.
				textOrderSwitch.setChecked(showReverse);
				switchUpdate = true;
				 TextView textAnimTime = (TextView) view.findViewById(R.id.textAnimTime);
				 textAnimTime.setText(delay);
				 
				 View textOptions = view.findViewById(R.id.textAnimationOptions);
				 // Applies the same dimming rule as the text options listener, because that
				 // listener skips its own code without a touch.
				 if(groupTextNo ==0 || groupTextNo ==1){
					 enableTextOption =false;
					 textOptions.setAlpha((float)0.3);
				 } else{
					 enableTextOption =true;
					 textOptions.setAlpha(1.0f);
				 }
				
				 // The spinner is set after enableTextOption, so both show the loaded state.
				 textOptionsSpinner.setSelection(groupTextNo);
				 
			 }
			 else {
				 // For a new animation, all three variant sections and both separators are shown,
				 // and every control is reset to its placeholder or zero.
				 addNewAnimation = true;
				 View entryView = view.findViewById(R.id.animEntryView);
				 entryView.setVisibility(View.VISIBLE);
				 View emphasisView = view.findViewById(R.id.animEmphasisView);
				 emphasisView.setVisibility(View.VISIBLE);
				 View exitView = view.findViewById(R.id.animExitView);
				 exitView.setVisibility(View.VISIBLE);
				 View sepView = view.findViewById(R.id.animEntrySeparator);
				 sepView.setVisibility(View.VISIBLE);
				 View emSepView = view.findViewById(R.id.animEmphasisSeparator);
				 emSepView.setVisibility(View.VISIBLE);
				 entrySpinner.setSelection(0);
				 // The effect spinners are set to -1 so they show nothing until a type is picked.
				 effectsSpinner.setSelection(-1);
				 emphasisSpinner.setSelection(0);
				 exitSpinner.setSelection(0);
				 exitEffectsSpinner.setSelection(-1);
				 TextView  txtView= (TextView) view.findViewById(R.id.animDurationTime);
				 txtView.setText("0.0");
				 TextView animDelayTime = (TextView) view.findViewById(R.id.animDelayTime);
				 animDelayTime.setText("0.0");
				 startOptionsSpinner.setSelection(0);
				 textOptionsSpinner.setSelection(0);
				 textOrderSwitch.setChecked(false);
				 // Timing and text sections are hidden until an animation exists.
				 View animTiming = view.findViewWithTag("animation_timing");
				 animTiming.setVisibility(View.GONE);
				 View textAnimation = view.findViewWithTag("text_animation");
				 textAnimation.setVisibility(View.GONE);
			 }
			
		 } catch (Exception e){
			 e.printStackTrace();
		 }
	}
	

	/**
	 * Rebuilds shapeAnimList from animArrList for the shape now selected, refreshes the reorder
	 * tab state, and rebinds both list adapters when asked or when the dialog is showing.
	 */
	public static void updateAnimationData(boolean updateValues){
		selectedShapeId ="";
		shapeAnimList.clear();
		
		// When no shape is selected, obj is null and selectedShapeId stays empty, so the list
		// holds only entries whose shapeId is empty.
		Object obj = AndroidUtil.getPropertyValue(AndroidUtil.getSelectedShapeData(), "nvOProps.nvDProps.id");
		if(obj !=null){
			selectedShapeId = (String) obj;
		}
	    for(int i=0;i<ZohoShowInterface.animArrList.size();i++){
	    	
	    	try {
	    		JSONObject animListObj = ZohoShowInterface.animArrList.get(i);
	    		// type itself is not used, but an entry without "type" or "shapeId" throws here
	    		// and is skipped by the catch.
	    		String type = animListObj.getString("type");
	    		String shapeId = animListObj.getString("shapeId");
	    		if(shapeId.equals(selectedShapeId)){
	    			shapeAnimList.add(animListObj);
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    }
			updateTabs();
			// Setting the adapters again makes both lists rebuild their rows from current data.
			if(updateValues || (ShowMainActivity.animationDialog != null && ShowMainActivity.animationDialog.isShowing())){
				if (animReorderAdap != null){
					animDragList.setAdapter(animReorderAdap);
				}
			 
				if (animListAdap != null){
					animList.setAdapter(animListAdap);
				}
			
			}
				
			
	
		}
	


	/**
	 * Dims and disables the reorder tab (index 1) when animArrList is empty, and restores it
	 * otherwise. Nothing happens before the dialog and tabs exist.
	 */
	public static void updateTabs() {
		int size = ZohoShowInterface.animArrList.size();
			if(ShowMainActivity.animationDialog != null && tabs != null)
			{
				if (size == 0) {
					tabs.getTabWidget().getChildTabViewAt(1).setAlpha(0.5f);
					tabs.getTabWidget().getChildTabViewAt(1).setEnabled(false);
				} else {
					tabs.getTabWidget().getChildTabViewAt(1).setAlpha(1f);
					tabs.getTabWidget().getChildTabViewAt(1).setEnabled(true);
				}
			}
			
	

	}
	

	/**
	 * Must run before setPopup, because the spinners copy these maps and bind these lists. The
	 * lists use addAll, so a second call without destroyParams in between adds every option twice.
	 * The maps are not cleared, but put replaces the same keys.
	 */
	public static void setData(ShowMainActivity appContext){
		sActivity = appContext;
		// The three labels match "CLICK", "WITHEFFECT" and "AFTEREFFECT" by position.
		startOptionsList.addAll(Arrays.asList(appContext.getString(R.string.onclick),appContext.getString(R.string.withprevious), appContext.getString(R.string.afterprevious)));
		startOptionsValues.addAll(Arrays.asList("CLICK","WITHEFFECT","AFTEREFFECT"));
		// Seven labels matching the seven grouptext values by position. Positions 0 and 1 are the
		// ones that dim the text timing.
		textOptionsList.addAll(Arrays.asList(appContext.getString(R.string.asoneobject),appContext.getString(R.string.allParagraphsatonce), appContext.getString(R.string.by1stLevelparagraphs),appContext.getString(R.string.by2stLevelparagraphs),appContext.getString(R.string.by3stLevelparagraphs),appContext.getString(R.string.by4stLevelparagraphs),appContext.getString(R.string.by5stLevelparagraphs)));
		textOptionsValues.addAll(Arrays.asList("grouptext_box",
												"grouptext_para",
												"grouptext_level1",
												"grouptext_level2",
												"grouptext_level3",
												"grouptext_level4",
												"grouptext_level5"));
		
		
		// Effect keys shared by every type that has sub-effects. Which of them a type offers comes
		// from its array in animationTypes.
		animEffectsMap.put("LEFT",appContext.getString(R.string.left));
		animEffectsMap.put("RIGHT",appContext.getString(R.string.right));
		animEffectsMap.put("UP",appContext.getString(R.string.up));
		animEffectsMap.put("DOWN",appContext.getString(R.string.down));
		animEffectsMap.put("RIGHT_DOWN",appContext.getString(R.string.bottomright));
		animEffectsMap.put("RIGHT_UP",appContext.getString(R.string.topright));
		animEffectsMap.put("LEFT_DOWN",appContext.getString(R.string.bottomleft));
		animEffectsMap.put("LEFT_UP",appContext.getString(R.string.topleft));
		animEffectsMap.put("IN",appContext.getString(R.string.in));
		animEffectsMap.put("OUT",appContext.getString(R.string.out));
		animEffectsMap.put("CENTER",appContext.getString(R.string.center));


		entryStringMap.put("APPEAR", appContext.getString(R.string.appear));
		entryStringMap.put("FLY", appContext.getString(R.string.flyin));
		entryStringMap.put("FLIP", appContext.getString(R.string.flipin));
		entryStringMap.put("FADE", appContext.getString(R.string.fadein));
		entryStringMap.put("FLOAT", appContext.getString(R.string.floatin));
		entryStringMap.put("ZOOM", appContext.getString(R.string.zoom));
		emphasisStringMap.put("GROW", appContext.getString(R.string.grow));
		emphasisStringMap.put("TEETER", appContext.getString(R.string.teeter));
		emphasisStringMap.put("SHAKE", appContext.getString(R.string.shake));
		emphasisStringMap.put("FLASH", appContext.getString(R.string.flash));
		emphasisStringMap.put("SPIN", appContext.getString(R.string.spin));
		// Exit types use the same keys as entry, so a stored type key resolves in either map.
		exitStringMap.put("APPEAR",appContext.getString(R.string.disappear));
		exitStringMap.put("FLY", appContext.getString(R.string.flyout));
		exitStringMap.put("FLIP", appContext.getString(R.string.flipout));
		exitStringMap.put("FADE", appContext.getString(R.string.fadeout));
		exitStringMap.put("FLOAT", appContext.getString(R.string.floatout));
		exitStringMap.put("ZOOM", appContext.getString(R.string.zoom));

		
		
		
		
	

	}
	

	
	

	/**
	 * Does nothing unless animMode is on. Otherwise it builds one draw record per animNumberList
	 * entry and then redraws the overlay. An entry missing any field throws JSONException to the
	 * caller, leaving drawData partly filled.
	 */
	public static void showAnimNumbers() throws JSONException{
		if(AnimNumberHandler.animMode){
			sActivity.animView.setVisibility(View.VISIBLE);
			sActivity.animView.drawData = new JSONArray();
			// Entries are walked from last to first, so drawData holds them in reverse order.
			for (int i = ZohoShowInterface.animNumberList.length()-1; i >= 0 ; i--) {
				JSONObject numb = (JSONObject)ZohoShowInterface.animNumberList.get(i);
				JSONObject pos = (JSONObject)numb.get("pos");
				String animId =  numb.getString("animId");
				String shapeId =  numb.getString("shapeId");
				JSONObject shapeDim =  (JSONObject)numb.get("shapeDim");
				// Positions arrive in pixels and are turned into dp. The badge is shifted 10 dp
				// left. Example: left 40 dp gives a rectangle from 30 to 30 + numWidth.
				float left = AndroidUtil.pxToDp((float)pos.getDouble("left"));
				float top = AndroidUtil.pxToDp((float)pos.getDouble("top")) ;
				left = left - 10;
				RectF rec  =new RectF(left,
						top,left
						+ sActivity.animView.numWidth, top + sActivity.animView.numHeight);
				String number  =  numb.getString("number");
				JSONObject obj = new JSONObject();
				obj.put("rec", rec);
				obj.put("number", number);
				obj.put("animId", animId);
				obj.put("shapeId", shapeId);
				obj.put("shapeDim", shapeDim);
				sActivity.animView.drawData.put(obj);
			}
			// draw is set and init called before invalidate, so the redraw uses the new data.
			sActivity.animView.draw = true;
			sActivity.animView.init();

			sActivity.animView.invalidate();
		}
		
	}
	
	/**
	 * Clears the overlay data before hiding it, so an old badge is not drawn again if the view is
	 * shown without new data.
	 */
	public static void hideAnimNumbers(){
		sActivity.animView.draw = false;
		sActivity.animView.drawData = new JSONArray();
		sActivity.animView.invalidate();
		sActivity.animView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the add-animation arrow again. view must have been set by setPopup.
	 */
	public static void resetAnimationDialog() {
		ImageButton addArrow = (ImageButton)view.findViewById(R.id.addAnimationArrow);
		addArrow.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Sizes the dialog at 300×350 dp scaled by deviceDencity and places it beside the selected
	 * shape's bounding box. TOP|LEFT gravity makes x and y absolute offsets.
	 */
	public static void setAnimationDialogParams(){
		Window animDialogWindow = sActivity.animationDialog.getWindow();
		WindowManager.LayoutParams params = animDialogWindow.getAttributes();
		
		HashMap<String, Float> bboxParams = AndroidUtil.getBBoxParams();
		float left = bboxParams.get("left");
		float top = bboxParams.get("top");
		float right = bboxParams.get("right");
		float shapeWidth = bboxParams.get("width");
		float shapeHeight = bboxParams.get("height");
		float bottom = bboxParams.get("bottom");
		
		params.gravity = Gravity.TOP | Gravity.LEFT;
		
		CustomImageView childAt = (CustomImageView) sActivity.bboxcontainer.getChildAt(0);
		int dialogWidth = (int)(300 * sActivity.deviceDencity);
		int dialogHeight = (int)(350 * sActivity.deviceDencity);
		
		// The bounding-box floats are truncated to ints. updateDialogParams returns the same
		// params object after filling in x, y and the arrow margin.
		params = updateDialogParams((int)left, (int)right, (int)top, (int)shapeWidth, (int)shapeHeight, dialogWidth, dialogHeight, view,  params);
		
		
		
		 animDialogWindow.setAttributes(params);
	}

	/**
	 * Converts canvas-relative shape bounds to window coordinates by adding the thumbnail panel
	 * width and the action bar height. It then places the dialog right of the shape, vertically
	 * centred on it, and flips it to the left when there is no room. The arrow's top margin is
	 * moved so it keeps pointing at the shape.
	 */
	public static WindowManager.LayoutParams updateDialogParams(int shapeLeft, int shapeRight, int shapeTop, int shapeWidth, int shapeHeight, int actualDialogWidth, int actualDialogHeight, View view, WindowManager.LayoutParams params){
		
		
		
		View thumbV = AndroidUtil.sActivity.findViewById(R.id.slideThumbsView);
		int thumbnailWidth = thumbV.getWidth();
		
		
		// Shape coordinates do not include the thumbnail strip on the left, so its width is added
		// to both horizontal edges.
		int actualShapeRight = shapeRight+thumbnailWidth;
		int actionBarHeight = AndroidUtil.sActivity.getSupportActionBar().getHeight();

		int actualShapeTop = shapeTop + actionBarHeight;
		int actualShapeLeft = shapeLeft + thumbnailWidth;
		int xPos = actualShapeRight ;

		// 100 dp of right-hand margin used in both horizontal checks below.
		int extraSpace = (int)(100 * sActivity.deviceDencity);
		// Centres the dialog on the shape. Example: top 212, dialog height 700 and shape height
		// 100 give 212 - (350 - 50) = -88.
		int yPos = actualShapeTop - (actualDialogHeight/2 - shapeHeight/2);
		
		// Clamps a dialog that would run past the screen's right edge, keeping the 100 dp margin.
		if((actualShapeRight + actualDialogWidth) > sActivity.screenWidth){
			xPos = sActivity.screenWidth - actualDialogWidth - extraSpace;
		}
		
		
		params.x = xPos;
		params.y = yPos;
		
		
		ImageView arrowView;
		int dialogLeft;
		// When the shape sits too far right, the dialog goes to its left with the right arrow.
		// This replaces any clamped x from above.
		if ((actualShapeLeft + actualDialogWidth + shapeWidth/2 + extraSpace) >= sActivity.screenWidth){
			arrowView = AnimationUtil.showHideArrows(view, "right");
			dialogLeft = actualShapeLeft - actualDialogWidth;
			params.x = dialogLeft;
		}else {
			arrowView = AnimationUtil.showHideArrows(view, "left");
		}
		
		
		// The arrow normally sits half the dialog's height down, less 13 dp.
		int neededTopHgt = actualDialogHeight/2;
		int hgtDiff = actualShapeTop - neededTopHgt;
		int heightOffset = (int)
				(actualDialogHeight/2 -(13 * sActivity.deviceDencity));
		// When centring would push the dialog above the action bar, the dialog is pinned under it
		// and the arrow moves up by the overflow. Example at density 2: top 212, half height 350,
		// so hgtDiff is -138 and the offset is 350 - 138 + 26 = 238.
		if(hgtDiff < 0){
			params.y = actionBarHeight;
			heightOffset = (int) (actualDialogHeight/2 + hgtDiff + (13 * sActivity.deviceDencity));
		} else {
			// Bottom limit: the web view height plus the action bar, less half the dialog. Only
			// the arrow margin changes here, while params.y keeps the centred value.
			int WebViewHgt = sActivity.myWebView.getHeight();
			int bottomNeededHgt = WebViewHgt + actionBarHeight - actualDialogHeight/2;
			int val =  (int) (actualShapeTop + shapeHeight/2 + (13 * sActivity.deviceDencity));
			
			// When the shape's centre plus 13 dp is below that limit, the arrow moves down by the
			// difference.
			if(val > bottomNeededHgt){
				int bottomDiff = val - bottomNeededHgt;
				heightOffset = (int) (actualDialogHeight/2 + bottomDiff - (13 * sActivity.deviceDencity));
			}
		}
		
		// The arrow's margins are replaced with only a top margin, built from its current layout
		// params.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(arrowView.getLayoutParams());
        lp.setMargins(0, heightOffset, 0, 0);
        arrowView.setLayoutParams(lp);
				
		
		return params;
	}
	
	
	
	/**
	 * Finds the four arrows by tag in view, hides them all, then shows and returns the one named
	 * by type. Any other type returns null with all four hidden.
	 */
	public static ImageView showHideArrows(View view, String type){
		ImageView arrowView = null;
		ImageView left_arrow = (ImageView) view.findViewWithTag("left_arrow");
		ImageView right_arrow = (ImageView) view.findViewWithTag("right_arrow");
		ImageView top_arrow = (ImageView) view.findViewWithTag("top_arrow");
		ImageView bottom_arrow = (ImageView) view.findViewWithTag("bottom_arrow");
		
		// Each hide is skipped when its tag is missing. The branches below do no such check for
		// the arrow they show.
		if(left_arrow != null)
			left_arrow.setVisibility(View.GONE);
		if(right_arrow != null)
			right_arrow.setVisibility(View.GONE);
		if(top_arrow != null)
			top_arrow.setVisibility(View.GONE);
		if(bottom_arrow != null)
			bottom_arrow.setVisibility(View.GONE);
		
		if(type.equals("top")){
			top_arrow.setVisibility(View.VISIBLE);
			arrowView = top_arrow;
		}
		else if(type.equals("left")){
			left_arrow.setVisibility(View.VISIBLE);
			arrowView = left_arrow;
		}
		else if(type.equals("right")){
			right_arrow.setVisibility(View.VISIBLE);
			arrowView = right_arrow;
		}
		else if(type.equals("bottom")){
			bottom_arrow.setVisibility(View.VISIBLE);
			arrowView = bottom_arrow;
		}
		
		return arrowView;
	}
	
	/**
	 * Key of the entry type chosen last, set by the entry-type listener and read by the entry
	 * effect listener to index animationSubMap.
	 */
	private static String currentEffectType  = null;
	/**
	 * Sends a setProp request with type, value and, when an animation is selected, its id as
	 * animIds. Unlike addAnimation it never checks triggerSpinnerUpdate, so each caller decides
	 * whether to send.
	 */
	private static void addOrUpdateAnimation(String animType, Object check) {
		 JSONObject obj = new JSONObject();
		 try {
			 obj.put("type", animType);
			 obj.put("value", check);
			 // selectedAnimId is null for a new animation, so the request then carries no animIds.
			 if(selectedAnimId != null){
				JSONArray selectAnimArr = new JSONArray();
				selectAnimArr.put(selectedAnimId);
				obj.put("animIds", selectAnimArr);
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 // Every property change counts as an action, so the first one enables undo.
		 addAnimCount();
			ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.animation.setProp('"
	 				+ obj.toString() + "')");
	}

	
	/**
	 * In animation mode, preview is enabled only while the dragged thumbnail shows its "animation"
	 * or "transition" marker. Outside animation mode the button is left as it is.
	 */
	public static void disableEnablePreview(){
		if(AnimNumberHandler.animMode){
			ImageButton animPreview = (ImageButton)AndroidUtil.sActivity.findViewById(R.id.animPreview);
	
		// Both views are found by tag on SlideThumbnailUtil.dragThumb, so both tags must exist
		// there.
		int animVisible =	SlideThumbnailUtil.dragThumb.findViewWithTag("animation").getVisibility();
		int transVisible =	SlideThumbnailUtil.dragThumb.findViewWithTag("transition").getVisibility();
		
		if(animVisible == View.VISIBLE || transVisible == View.VISIBLE){
			animPreview.setAlpha(1.0f);
			animPreview.setClickable(true);
		} else {
		animPreview.setAlpha(0.5f);
		animPreview.setClickable(false);
		}
		}
	}
	
	/**
	 * Detaches every adapter and listener set by setPopup and clears the option lists, so the next
	 * setData refills them without doubles. The label maps are kept.
	 */
	public static void destroyParams(){
		// Without this check, a call made before setPopup would stop on the null spinners. The
		// resets below run in either case.
		if(view !=null){
			entrySpinner.setAdapter(null);
			entrySpinner.setOnTouchListener(null);
			entrySpinner.setOnItemSelectedListener(null);
			effectsSpinner.setAdapter(null);
			effectsSpinner.setOnTouchListener(null);
			effectsSpinner.setOnItemSelectedListener(null);
			emphasisSpinner.setAdapter(null);
			emphasisSpinner.setOnTouchListener(null);
			emphasisSpinner.setOnItemSelectedListener(null);
			exitSpinner.setAdapter(null);
			exitSpinner.setOnTouchListener(null);
			exitSpinner.setOnItemSelectedListener(null);
			exitEffectsSpinner.setAdapter(null);
			exitEffectsSpinner.setOnTouchListener(null);
			exitEffectsSpinner.setOnItemSelectedListener(null);
			startOptionsSpinner.setAdapter(null);
			startOptionsSpinner.setOnTouchListener(null);
			startOptionsSpinner.setOnItemSelectedListener(null);
			textOptionsSpinner.setAdapter(null);
			textOptionsSpinner.setOnTouchListener(null);
			textOptionsSpinner.setOnItemSelectedListener(null);
			// Each list's tags and listeners go through SlideFormatUtil before its adapter is
			// removed.
			SlideFormatUtil.removeTagAndListener(animDragList);
			animDragList.setAdapter(null);
			animReorderAdap=null;
			SlideFormatUtil.removeTagAndListener(animList);
			animList.setAdapter(null);
			animListAdap=null;
			// The lists are cleared in place, so the spinner adapters built on them see empty
			// lists.
			startOptionsList.clear();
			startOptionsValues.clear();
			textOptionsList.clear();
			textOptionsValues.clear();
		}
		
		// sActivity is nulled, so showAnimNumbers, hideAnimNumbers and the dialog-placement
		// methods need a new setData before use.
		sActivity = null;
		AnimNumberHandler.animMode = false;
		animActionCount = 0;
		animRedoCount = 0;
	}
	
	
	 // Marks spinner selections that follow a touch as user changes
	 private static class SpinnerTouchListener implements View.OnTouchListener 
	 {
	     @Override
	     public boolean onTouch(View v, MotionEvent event) {
	    	 // Stays set until updateAnimationDetails clears it, so later selections made by code
	    	 // are sent as well. Returning false leaves the spinner's own touch handling running,
	    	 // so the drop-down still opens.
	    	 triggerSpinnerUpdate = true;
	         return false;
	     }
	 }
	 
}
