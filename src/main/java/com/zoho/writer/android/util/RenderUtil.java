package com.zoho.writer.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.MtTextView;
import com.zoho.writer.android.adapter.AutoFieldSpan;
import com.zoho.writer.android.adapter.CustomTypefaceSpan;
import com.zoho.writer.android.adapter.HorizontalLine;
import com.zoho.writer.android.adapter.ListParagraphStyle;
import com.zoho.writer.android.adapter.TableCellElement;
import com.zoho.writer.android.adapter.TableElement;
import com.zoho.writer.android.adapter.TableEndElement;
import com.zoho.writer.android.adapter.TableRowElement;
import com.zoho.writer.android.adapter.ZParagraphStyle;
import com.zoho.writer.android.constant.Constants;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.RenderingMetaData;
import com.zoho.writer.android.model.TCHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderUtil {
	static int editTextID = 1;
	static View currentBlock = null;
	public static boolean shouldRender = true;
	private static ArrayList<JSONObject> renderDatas = new ArrayList<JSONObject>();
	
	public static ArrayList<String> modifiedListIds = new ArrayList<String>();

	/**
	 * Render the mDocument from start to end.
	 * This function renders the content of mDocument string which is present between the specified starting index(inclusive) and ending index(exclusive). The content will be rendered under the specified view group(activeViewGroup).
	 * A view group contains set of edit text views and tableview. 
	 * If an edit text is not present for the required index, it will get created and inserted to the view group. If an edit text is already present in the index, its content alone will get updated.
	 * Header and footer sections are rendered into their own containers.
	 * @param start : The starting index of portion of mDocument to be rendering (inclusive).
	 * @param end : The ending index of portion of mDocument to be rendering (exclusive).
	 * @param activeViewGroup : The viewGroup under which the content should be rendered. If null, the active container for start is used.
	 * @param jsonObj : The render data, passed on to the tables created while rendering.
	 */
	public static void renderContent(int start, int end,
			ViewGroup activeViewGroup, JSONObject jsonObj) {
		if (shouldRender) {
			boolean createEditText = false;
			try {
				int etStartIdx = AndroidGlobalVariables
						.getAbsoluteIdxCurrentEditText();
				int vgAbsIndex = 0;

				if (activeViewGroup != null
						&& activeViewGroup instanceof TableCellElement) {
					vgAbsIndex = etStartIdx;
				}
				if (activeViewGroup == null) {
					activeViewGroup = EditorUtil
							.getActiveContainer(start);
				}
				StringBuilder content = DocUtil.getContentString();
				int index = start;
				while (index < end) {
					char ch = DocUtil.getCharAt(index);
					switch (ch) {
					case '\u0003': {
						// Section start
						int secEnd = DocUtil.getSectionEnd(index + 1);
						LinkedList styles = DocUtil.getStyleArray();
						JSONObject sectionSty = (JSONObject) styles.get(index);
						String sid = sectionSty.optString("", "");
						if (sid.equals("main")) {
							String s = content.subSequence(index, secEnd)
									.toString().replaceAll("\n", "#");
							s.subSequence(index, secEnd).toString()
									.replaceAll("", "@");
							secEnd = 1;
							createEditText = true;
							etStartIdx = index + 1;
						} else if (sid.equals("header_primary")
								|| (sectionSty.has("hftype") && sectionSty
										.getInt("hftype") == 1)) {
							String s = content.subSequence(index, secEnd)
									.toString().replaceAll("\n", "#");
							s.replaceAll("", "@");
							ViewGroup vg = EditorActivity
									.getHeaderContainerView();
							AndroidGlobalVariables
									.setAbsoluteIdxCurrentEditText(index + 1);
							createEditText = true;
							etStartIdx = index + 1;
							renderContent(index + 1, secEnd, vg, null);
						} else if (sid.equals("footer_primary")
								|| (sectionSty.has("hftype") && sectionSty
										.getInt("hftype") == 3)) {
							content.subSequence(index, secEnd)
									.toString().replaceAll("\n", "#")
									.toString().replaceAll("", "@");
							ViewGroup vg = EditorActivity
									.getFooterContainerView();
							AndroidGlobalVariables
									.setAbsoluteIdxCurrentEditText(index + 1);
							createEditText = true;
							etStartIdx = index + 1;
							renderContent(index + 1, secEnd, vg, null);
						}
						index = secEnd;
						break;
					}
					case '\u0010': {
						// Table start
						EditText et = AndroidGlobalVariables
								.getCurrentEditText();
						int delCharsCount = 0;
						if (et != null) {
							Editable ed = et.getText();
							int blockEnd = DocUtil.findNextIndexOf(
									"", index - etStartIdx + 1,
									new StringBuilder(ed.toString()));
							if (blockEnd == -1) {
								blockEnd = ed.length();
							}
							ed.delete(index - etStartIdx, blockEnd);
							delCharsCount = (blockEnd - index) + etStartIdx;
						}
						EditText tablePrevEditText = et;
						EditorActivity editorActivity = (EditorActivity) EditorActivity
								.getActivity();
						RelativeLayout rl = new RelativeLayout(editorActivity);
						HorizontalScrollView tableScroll = new HorizontalScrollView(
								editorActivity);
						TableElement myTableLay = RenderUtil.createTable(
								editorActivity, index, jsonObj);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 0, 0, 0);
						rl.setLayoutParams(lp);
						int tableEnd = DocUtil.getTableEnd(index);
						if (tablePrevEditText != null) {
							tablePrevEditText.setMinHeight(0);
							activeViewGroup = (ViewGroup) tablePrevEditText
									.getParent();
							int viewIndex = activeViewGroup
									.indexOfChild(tablePrevEditText);
							tableScroll.addView(myTableLay);
							rl.addView(tableScroll);
							rl.addView(myTableLay.getSelectionLayer());
							viewIndex++;
							activeViewGroup.addView(rl, viewIndex);
						} else {
							tableScroll.addView(myTableLay);
							rl.addView(tableScroll);
							rl.addView(myTableLay.getSelectionLayer());
							activeViewGroup.addView(rl);
						}
						currentBlock = rl;
						createEditText = true;
						etStartIdx = tableEnd;
						index = tableEnd;
						end = (end + delCharsCount);
						break;
					}
					case '\ueefe': {
						// Table of contents, kept in a hidden edit text
						int tocEnd = DocUtil.findNextIndexOf("", index + 1, content);
						EditText tocEditText = EditorUtil.createEditText();
						tocEditText.setText(content.substring(index, tocEnd + 1));
						tocEditText.setVisibility(EditText.INVISIBLE);
						activeViewGroup.addView(tocEditText);
						createEditText = true;
						index = tocEnd + 1;
						AndroidGlobalVariables.setAbsoluteIdxCurrentEditText(index + 1);
						break;
					}
					default: {
						EditText editText = EditorUtil.getEditText(
								activeViewGroup, index - vgAbsIndex);
						if (editText == null) {
							// Create edittext
							createEditText = true;
						}
						DocUtil.getStyleArray();
						DocUtil.getFormatAt(index - 1);
						DocUtil.getCharAt(index - 1);
						int endIdx;
						if (createEditText) {
							int editTextEnd = DocUtil.findNextIndexOf(
									Constants.GROUPSTART, index, content);
							if (editTextEnd == -1) {
								editTextEnd = DocUtil.getSectionEnd(index);
							}
							etStartIdx = index;
							editText = EditorUtil.createEditText();
							editText.setTag("" + editTextID++);
							endIdx = editTextEnd;
							String str = content.subSequence(index,
									editTextEnd).toString();
							str = str.replaceAll("", "\n");
							str = str.replaceAll("\t", " ");
							str = str.replaceAll("", "");
							str = str.replaceAll("", "");
							editText.setText(str);
							if (currentBlock != null) {
								ViewGroup viewGroup = (ViewGroup) currentBlock.getParent();
								int childIndex = viewGroup.indexOfChild(currentBlock);
								childIndex ++;
								activeViewGroup.addView(editText, childIndex);
							} else {
								activeViewGroup.addView(editText);
							}
							AndroidGlobalVariables
									.setAbsoluteIdxCurrentEditText(etStartIdx);
							AndroidGlobalVariables
							.setCurrentEditText(editText);
							createEditText = false;
							currentBlock = null;
						} else {
							Editable ed = editText.getText();
							int editTextEnd = DocUtil.findNextIndexOf(
									Constants.GROUPSTART, index, content);
							if (editTextEnd == -1) {
								editTextEnd = DocUtil.getSectionEnd(index);
							}
							int etBlockEnd = DocUtil.findNextIndexOf(
									Constants.PARAEND, index - etStartIdx,
									new StringBuilder(editText.getText()
											.toString())) + 1;
							if (end > editTextEnd) {
								endIdx = editTextEnd;
							} else {
								endIdx = end;
							}
							String contStr = content.subSequence(index, endIdx)
									.toString();
							contStr = contStr.replaceAll("", "\n");
							contStr = contStr.replaceAll("\t", " ");
							contStr = contStr.replaceAll("", "");
							contStr = contStr.replaceAll("", "");
							if (etBlockEnd > index - etStartIdx) {
								ed.replace(index - etStartIdx, etBlockEnd,
										contStr);
							} else {
								ed.insert(index - etStartIdx, contStr);
							}
						}
						if (activeViewGroup == EditorActivity
								.getHeaderContainerView()
								|| activeViewGroup == EditorActivity
										.getFooterContainerView()) {
							editText.setEnabled(false);
							if (editText.getText().length() == 1) {
								if (activeViewGroup == EditorActivity
										.getHeaderContainerView()) {
									editText.setHint("Document Header");
								} else {
									editText.setHint("Document Footer");
								}
							}
						}
						setStyleForEditText(editText, etStartIdx, index, endIdx);
						index = endIdx;
						break;
					}
					}

				}
				if(AndroidGlobalVariables.isLoaded())
					updateNumberedLists();
			} catch (Exception ex) {
				Log.e("EXCEPTION IN RENDER CONTENT", "RENDERCONTENT", ex);
			}
		}
	}

	/**
	 * Set the styles for specified EditText. The style spans will get applied on the part of EditText which starts from etStartIdx. 
	 * @param editText : The EditText view for which the styles are to be applied.
	 * @param etStartIdx : The start index of the EditText, it is the absolute index of mDocument for the position of EditText view.
	 * @param start : The starting index of the range in which style to be applied. 
	 * @param end : The ending index of the range in which style to be applied.
	 * @throws Exception
	 */
	public static void setStyleForEditText(EditText editText, int etStartIdx,
			int start, int end) throws Exception {
		int i = start;
		int paraEnd = 0;
		while (i < end) {
			paraEnd = 0;
			try {
				paraEnd = DocUtil.findNextIndexOf(Constants.PARAEND, i, null) + 1;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			LinkedList styles = DocUtil.getStyleArray();
			JSONObject paraStyles = (JSONObject) styles.get(paraEnd - 1);
			ZParagraphStyle paraStyle = null;
			boolean isList = GeneralUtils.isListParagraph(paraStyles);
			Spannable sp = editText.getText();
			ZParagraphStyle[] paraStyleSpans = sp.getSpans(i - etStartIdx, paraEnd-etStartIdx, ZParagraphStyle.class);
			int cnt = 0;
			for(; cnt < paraStyleSpans.length; cnt++) {
				sp.removeSpan(paraStyleSpans[cnt]);
			}
			
			if (isList) {
				JSONObject lsdata = (JSONObject) paraStyles.get("ls_data");
				String id = lsdata.getString("");
				modifiedListIds.add(id);
				int level = lsdata.getInt("");
				paraStyle = new ListParagraphStyle(id, level);
			} else {
				paraStyle = new ZParagraphStyle();
				// Handle paragraph indents
				int unit;
				String ml = paraStyles.optString("", null);
				String ti = paraStyles.optString("", null);
				String pl = paraStyles.optString("", null);
				if (ml != null) {
					if (ml.endsWith("mm")) {
						unit = 5;
					} else {
						unit = 4;
					}
					float fml = Float
							.parseFloat(ml.substring(0, ml.length() - 2));
					if (fml < 0) {
						fml = 0;
					}
					if (pl != null) {
						if (pl.endsWith("mm")) {
							unit = 5;
						} else {
							unit = 4;
						}
						float fpl = Float.parseFloat(pl.substring(0,
								pl.length() - 2));
						if (fpl < 0) {
							fpl = 0;
						}
						fml = fml + fpl;
					}
					paraStyle.setLeftMargin(AndroidUtil.webunitsToDP(fml, unit));
				}
				if (ti != null) {
					try {
						unit = 4;
						if (ti.endsWith("mm")) {
							unit = 5;
						} else {
							unit = 4;
						}
						float fti = Float.parseFloat(ti.substring(0,
								ti.length() - 2));
						paraStyle.setFirstLine(AndroidUtil.webunitsToDP(fti,
								unit));
					}
					catch (StringIndexOutOfBoundsException ex) {
						unit = 4;
						float fti = Float.parseFloat("0");
						paraStyle.setFirstLine(AndroidUtil
								.webunitsToDP(fti, unit));
						Log.e("EXCEPTION", " EXCEPTION IN setStyleForEditText", ex);
					}
				}
			}

			// Handle the paragraph alignments here
			if (paraStyles.has("")) {
				if("0".equals(paraStyles.optString(""))){
					paraStyle.setAlignment(Layout.Alignment.ALIGN_NORMAL);
				}
				else if("1".equals(paraStyles.optString(""))){
					paraStyle.setAlignment(Layout.Alignment.ALIGN_CENTER);
				}
				else if("2".equals(paraStyles.optString(""))){
					paraStyle.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
				}
			}
			
			// Handling linespacing
			if (paraStyles.has("")) {
				paraStyle.setLineSpacing(Float.parseFloat(paraStyles.optString(
						"", "1.2")));
			} else {
				String htype = "" + paraStyles.optString("", "0");
				JSONObject bodyFormat = DocUtil.getBodyFormat();
				JSONObject customStyle = bodyFormat.getJSONObject("theme")
						.getJSONObject("font");
				if (customStyle.has(htype)) {
					JSONObject headingStyle = customStyle.getJSONObject(htype);
					paraStyle.setLineSpacing(Float.parseFloat(headingStyle
							.optString("", "1.2")));
				}
			}
			if (editText != null) {
				Spannable spannable = editText.getText();
				CharacterStyle[] styleSpans = spannable.getSpans(i - etStartIdx, paraEnd - etStartIdx,
						CharacterStyle.class);
				for (CharacterStyle styleSpan : styleSpans) {
					spannable.removeSpan(styleSpan);
				}
			}
			sp.setSpan(paraStyle, i-etStartIdx,
					paraEnd-etStartIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (paraStyles != null && paraStyles.has("")) {
				String htype = paraStyles.optString("", "0");
				setTextStyleForHeading(htype, sp, i-etStartIdx, paraEnd-etStartIdx);
			}
			// style each paragraph here
			constructFragment(editText, i, paraEnd - 1);
			i = paraEnd;
		}
	}

	/**
	 * Style each span of the specified editText with respect to the styling info available in mDocument from start to end. 
	 * @param editText : The Edittext for which the styles will get applied
	 * @param start : The start index for the styling search.
	 * @param end : The ending position of the styling search.
	 */
	public static void constructFragment(EditText editText, int start,
			int end) {
		try {
			int etStartIdx = AndroidGlobalVariables
					.getAbsoluteIdxCurrentEditText();
			Spannable spannable = editText.getText();
			StringBuilder content = DocUtil.getContentString();
			LinkedList styles = DocUtil.getStyleArray();
			JSONObject defaults = DocUtil.getDefaults();
			for (int index = start; index < end; index++) {
				int startIndex = index - etStartIdx;
				JSONObject charStyle = (JSONObject) styles.get(index);
				if (charStyle.has("")) {
					charStyle = TCHandler.updateDOMStyles(charStyle);
				}
				String type = (charStyle!= null) ? charStyle.optString("type") : "";
				char chr = content.charAt(index);
				if ("text".equalsIgnoreCase(type)) {
					if (chr == '\t') {
						// Get Tab width and left margin width
						String tps = defaults.getString("");
						String leftMar = defaults.getString("");
						int tabUnit, marginUnit;
						if(tps.endsWith("mm")) {
							tabUnit = 5;
						} else {
							tabUnit = 4;
						}
						if(leftMar.endsWith("mm")) {
							marginUnit = 5;
						} else {
							marginUnit = 4;
						}
						String tabWidth = tps.substring(0, tps.length()-2);
						String leftMarginWidth = leftMar.substring(0, leftMar.length()-2);
						float actualTabWidth = Float.parseFloat(tabWidth);
						float actualMarginWidth = Float.parseFloat(leftMarginWidth);
						float tabWidthInDp;
						if(tabUnit == 4) {
							tabWidthInDp = CommonUtils.pxToDp(EditorActivity.getActivity(), (int) (96.0f * actualTabWidth));
						} else {
							tabWidthInDp = CommonUtils.pxToDp(EditorActivity.getActivity(), (int) (actualTabWidth * 3.779527559055));
						}
						float leftMarginWidthInDp;
						if(marginUnit == 4) {
							leftMarginWidthInDp = CommonUtils.pxToDp(EditorActivity.getActivity(), (int) (96.0f * actualMarginWidth));
						} else {
							leftMarginWidthInDp = CommonUtils.pxToDp(EditorActivity.getActivity(), (int) (actualMarginWidth * 3.779527559055));
						}
						
						// Check for the paragraph starting position and content in the paragraph
						Paint paint = editText.getPaint();
						float fontSize = AndroidGlobalVariables.standardFontSize * AndroidGlobalVariables.getFontZoom(); // Default font size
						paint.setTextSize(fontSize);
						int i = index;
						for(; i > 0; i--) {
							if(content.charAt(i) == '\n') {
								i++;
								break;
							}
						}
						float renderedWidth = paint.measureText(content.substring(i, index));
						renderedWidth = CommonUtils.pxToDp(EditorActivity.getActivity(), (int) renderedWidth % 576);
						renderedWidth = (renderedWidth + leftMarginWidthInDp) % tabWidthInDp;
						float thisTabWidth = tabWidthInDp - renderedWidth;
						thisTabWidth /= CommonUtils.pxToDp(EditorActivity.getActivity(), (int) paint.measureText(" "));
						// Stretch the tab so that it reaches the next tab stop
						spannable.setSpan(new ScaleXSpan(2*thisTabWidth), startIndex, startIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						continue;
					}
					// create a span in each portion and set the style info in
					// that span.
					int portionEndIndex = DocUtil.findNextIndexOf(Constants.PORTION_END, index+1, content);
					for (int i = index+1; i < portionEndIndex; i++) {
						JSONObject chStyle = (JSONObject) styles.get(i);
						if(chStyle != null && !chStyle.toString().equals("{}")) {
							portionEndIndex = i;
							break;
						}
					}
					if (portionEndIndex >= end) {
						portionEndIndex = end;
						index = end;
					} else {
						index = portionEndIndex - 1;
					}
					portionEndIndex = portionEndIndex - etStartIdx;
					if ("bold".equalsIgnoreCase(
							charStyle.optString(""))) {
						spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
								portionEndIndex,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if ("italic".equalsIgnoreCase(charStyle
							.optString(""))) {
						spannable.setSpan(new StyleSpan(Typeface.ITALIC), startIndex,
								portionEndIndex,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if (charStyle.optString("", "").indexOf(
							"underline") != -1) {
						spannable.setSpan(new UnderlineSpan(), startIndex,
								portionEndIndex,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if (charStyle.optString("", "").indexOf(
							"line-through") != -1) {
						spannable.setSpan(new StrikethroughSpan(), startIndex,
								portionEndIndex,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if ("super".equalsIgnoreCase(charStyle
							.optString(""))) {
						spannable.setSpan(new SuperscriptSpan(), startIndex,
								portionEndIndex,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if ("sub".equalsIgnoreCase(charStyle
							.optString(""))) {
						spannable.setSpan(new SubscriptSpan(), startIndex,
								portionEndIndex,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						Log.d("Info:", "Subscript span Exisits..");
					}
					String charStyleStr = charStyle.optString("", "");
					if (charStyleStr.indexOf("link") != -1) {
						int linkType = charStyle.optInt("");
						if (linkType == 1) {
							String url = charStyle.getString("url");
							URLSpan urlSpan = new URLSpan(url);
							Log.v("LINK TEXT", content.substring(index,
									portionEndIndex + etStartIdx)
									+ " WITH URL " + url);
							spannable.setSpan(urlSpan, startIndex,
									portionEndIndex,
									Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						} else if (linkType == 2) {
							String url = charStyle.getString("url");
							URLSpan urlSpan = new URLSpan(url);
							Log.v("LINK TEXT", content.substring(index,
									portionEndIndex + etStartIdx)
									+ " WITH URL BOOKMARK" + url);
							spannable.setSpan(urlSpan, startIndex, portionEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						}
					}
					if(charStyleStr.indexOf("ui-comment-indication") != -1){
						spannable.setSpan(new BackgroundColorSpan(Color
								.parseColor("")), startIndex, portionEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(charStyleStr.indexOf("auto") != -1){
						spannable.setSpan(new AutoFieldSpan(Color.LTGRAY), startIndex, portionEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if(charStyleStr.indexOf("footnote") != -1){
						spannable.setSpan(new SuperscriptSpan(), startIndex, portionEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if(charStyleStr.indexOf("endnote") != -1){
						spannable.setSpan(new SuperscriptSpan(), startIndex, portionEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					if (charStyle.optString("").startsWith("#")) {
						spannable.setSpan(new ForegroundColorSpan(Color
								.parseColor(charStyle.optString(""))),
								startIndex, portionEndIndex, 0);
					}
					else if (charStyle.optString("").startsWith("rgb")) {
						if (charStyle.optString("")
								.startsWith("rgba")) {
							charStyle.optString("");
						} else if (charStyle.optString("").startsWith(
								"rgb")) {
							String rgbValue = charStyle.optString("");
							rgbValue = rgbValue.substring(4,
									rgbValue.length() - 1).trim();
							String[] ar = rgbValue.split(",");
							int r = Integer.parseInt(ar[0].trim());
							int g = Integer.parseInt(ar[1].trim());
							int b = Integer.parseInt(ar[2].trim());
							spannable.setSpan(
									new ForegroundColorSpan(Color.rgb(r, g, b)),
									startIndex, portionEndIndex,
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
					if (charStyle.optString("").startsWith("#")) {
						spannable
								.setSpan(new BackgroundColorSpan(Color
										.parseColor(charStyle.optString(""))),
										startIndex, portionEndIndex,
										Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					} else if (charStyle.optString("")
							.startsWith("rgb")) {
						if (charStyle.optString("")
								.startsWith("rgba")) {
							charStyle.optString("");
						} else if (charStyle.optString("")
								.startsWith("rgb")) {
							String rgbValue = charStyle
									.optString("");
							rgbValue = rgbValue.substring(4,
									rgbValue.length() - 1).trim();
							String[] ar = rgbValue.split(",");
							int r = Integer.parseInt(ar[0].trim());
							int g = Integer.parseInt(ar[1].trim());
							int b = Integer.parseInt(ar[2].trim());
							spannable.setSpan(
									new BackgroundColorSpan(Color.rgb(r, g, b)),
									startIndex, portionEndIndex,
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
					int fsize;
					String fSizeStr = charStyle.optString("size", null);
					if(fSizeStr == null) {
						fsize = UserUtils.getFontSize();
					} else {
						fsize = Constants.getFontSize(fSizeStr);
					}
					float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fsize, EditorActivity.getActivity().getResources().getDisplayMetrics());
					value /= AndroidGlobalVariables.standardFontSize;
					spannable.setSpan(new RelativeSizeSpan(value), startIndex,
							portionEndIndex, 0);
					
					if (charStyle.optString("ff", null) != null) {
						try {
							String fontName = charStyle.optString("ff");
							HashMap sysFontList = FontManager
									.getInstance().getSystemFonts();
							Typeface typeFace = (Typeface) sysFontList
									.get(fontName.toLowerCase());
							if (typeFace == null) {
								typeFace = FontManager.getInstance().get(
										fontName, 0);
								if(typeFace == null){
									// Try each font of the comma separated list
									String[] font = fontName.split(",");
									int xlen = font.length;
									int x = 0;
									while(x < xlen){
										typeFace = FontManager.getInstance().get(
												font[x], 0);
										if(typeFace != null)
											break;
										x++;
									}
									if (typeFace == null) {
										typeFace = Typeface.DEFAULT;
									}
								}
							}
							CustomTypefaceSpan cs = new CustomTypefaceSpan(fontName, typeFace);
							spannable.setSpan(cs, startIndex,
									portionEndIndex, 0);
						} catch (Exception ex) {
							Log.e("Exception In Font Family",
									"val :" + charStyle, ex);
						}
					}
				} else if (type.equals("")) {
					Spannable text = editText.getText();
					text.setSpan(new HorizontalLine(), startIndex,
							startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if ("image".equalsIgnoreCase(type)) {
					BitmapFactory.Options bitmapOptions;
					int width = 0, height = 0;
					Bitmap bit = null;
					String url = charStyle.optString("a_src", null);
					if (url == null) {
						url = charStyle.optString("src", "");
					}
					width = charStyle.optInt("");
					height = charStyle.optInt("");
					if (width == 0 || height == 0) {
						String imageUrl = EditorActivity.getEditorListener()
								.onFetchImage(url);
						DocUtil.updateImageSource(index, imageUrl);
						bitmapOptions = new BitmapFactory.Options();
						bitmapOptions.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(imageUrl, bitmapOptions);
						width = bitmapOptions.outWidth;
						height = bitmapOptions.outHeight;
					}
					width = CommonUtils.dpToPx(EditorActivity.getActivity(), width);
					height = CommonUtils.dpToPx(EditorActivity.getActivity(), height);
					Log.d("Image exisits....", "Image url : " + url);
					String imageUrl = EditorActivity.getEditorListener()
							.onFetchImage(url);
					DocUtil.updateImageSource(index, imageUrl);
					Bitmap tempbit = BitmapFactory.decodeFile(imageUrl);
					try {
						Matrix matrix = new Matrix();
						matrix.postScale(2.0f, 2.0f);
						bit = Bitmap.createScaledBitmap(tempbit, width, height, true);
						if (charStyle.has("")) {
							int color = Color.parseColor(TCHandler.getColorForImage(charStyle));
							int borderSize = 2;
							Bitmap bmpWithBorder = Bitmap.createBitmap(bit
									.getWidth() + borderSize * 2, bit.getHeight()
									+ borderSize * 2, bit.getConfig());
							Canvas canvas = new Canvas(bmpWithBorder);
							canvas.drawColor(color);
							canvas.drawBitmap(bit, borderSize, borderSize, null);
							bit = bmpWithBorder;
						}
						
					} catch (OutOfMemoryError e) {
						Log.d("RENDERUTIL", "OUT OF MEMORY EXCEPTION OCCURS IN RENDERUTIL IMAGE PROCESSING" + e);
					} catch (Exception e) {
						Log.d("RENDERUTIL", "EXCEPTION OCCURS IN RENDERUTIL IMAGE PROCESSING" + e);
					}
					if(bit == null ) {
						// Show Image Missing.
						try {
							bit = BitmapFactory.decodeResource
									(EditorActivity.getActivity().getResources(),
										R.drawable.image_missing);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					ImageSpan imagespan = new ImageSpan(bit);					
					spannable.setSpan(imagespan, startIndex, startIndex + 1,
							ImageSpan.ALIGN_BASELINE);
				} else if (chr == '\u000e') {
					spannable.setSpan(new ForegroundColorSpan(0), startIndex,
							startIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					if ("bookmark".equalsIgnoreCase(type)) {
						String name = charStyle.getString("name");
						RenderingMetaData.addBookmark(name, editText);
					}
				} else if (chr == '\u000f') {
					spannable.setSpan(new ForegroundColorSpan(0), startIndex,
							startIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		} catch (Exception ex) {
			Log.e("RENDERUTIL", "CONSTRUCTFRAGMENT", ex);
		}
	}
	
	public static int dpToPx(int dp) {
		  DisplayMetrics  displayMetrics = EditorActivity.getActivity().getResources()
				  .getDisplayMetrics();
		  return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	}

	/**
	 * Creates a TableElement that corresponds the table info available under the index from mDocument.
	 * @param editorActivity : The EditorActivity reference.
	 * @param index : The starting index of the table info in the mDocument
	 * @param jsonObj : The render data passed on to the rendering of the cells.
	 * @return The created table.
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public static TableElement createTable(Context editorActivity,
			int index, JSONObject jsonObj) throws Exception {

		StringBuilder content = DocUtil.getContentString();
		JSONObject tablefmt = DocUtil.getFormatAt(index);
		String themeName = null;
		if (tablefmt != null && tablefmt.has("theme")) {
			themeName = tablefmt.optString("theme");
		} else {
			themeName = "tblthme1";
		}
		TableElement myTableLay = new TableElement(editorActivity, themeName);
		myTableLay.setLeft(myTableLay.getLeft() + 10);
		int rowIndex = 0;
		int cellIndex = 0;
		int tableEnd = DocUtil.getTableEnd(index);
		for (int i = index + 1; i < tableEnd; i++) {
			char c = content.charAt(i);
			if (c == '\u0012') {
				// Row start
				rowIndex++;
				int rowCharIndex = i;
				JSONObject rowStyles = DocUtil.getFormatAt(rowCharIndex);
				String tdBGColor = null;
				if(rowStyles.has("")) {
					tdBGColor = TCHandler.getBGColorForCell(rowStyles);
				}
				int rowEnd = DocUtil.getRowEnd(i+1);
				TableRowElement newRow = new TableRowElement(editorActivity);
				newRow.setTag("row" + rowIndex);
				for (int j = i+1; j <= rowEnd; j++) { // Here the end is inclusive
					char ch = content.charAt(j);
					if (ch == '\u001c') {
						// Cell start
						cellIndex++;
						TableCellElement cell = new TableCellElement(editorActivity);
						JSONObject fmt = DocUtil.getFormatAt(j);
						if (tdBGColor != null)
						{
							fmt = CommonUtils.cloneJsonObject(fmt);
							fmt.put("", tdBGColor);
						}
						cell.setTag(rowIndex + "" + cellIndex);
						if (fmt.has("merge") && fmt.getString("merge").equalsIgnoreCase("")) {
							cell.setColSpan(fmt.getInt("cspan"));
						}
						if (fmt.has("merge") && (fmt.getString("merge").equalsIgnoreCase("") || 
								fmt.getString("merge").equalsIgnoreCase(""))) {
							cell.setVisibility(View.GONE);
						}
						newRow.appendCell(cell);
						// finding and returning the values of the background
						// color and passing these values in setBgColor() of
						// cell,
						if (fmt.has("")) {
							try {
								cell.setBgColor(CommonUtils.RGBtoHash(fmt.getString("")));
							} catch (Exception ex) {
								Log.d("",
										"EXCEPTION OCCURED while setting BG in CELL :: "
												+ ex);
							}
						}

						if (fmt.has("bside")) {
							String side = fmt.getString("bside");
							int color = 0;
							fmt.optString("");
							int borderSize = 0;
							try {
								color = Color.parseColor(CommonUtils.RGBtoHash(fmt
										.optString("")));
								borderSize = Integer.parseInt(fmt
										.optString(""));
							} catch (Exception e) {
								Log.d("", "EXCEPTION OCCURED" + e);
							}
							if (side.indexOf("") != -1) {
								cell.border_top_color = color;
								cell.border_top_width = borderSize;
							}
							if (side.indexOf("") != -1) {
								cell.border_left_color = color;
								cell.border_left_width = borderSize;
							}
							if (side.indexOf("") != -1) {
								cell.border_bottom_color = color;
								cell.border_bottom_width = borderSize;
							}
							if (side.indexOf("") != -1) {
								cell.border_right_color = color;
								cell.border_right_width = borderSize;
							}
						}
						if (fmt.has("") || fmt.has("") || fmt.has("bb") || fmt.has("")) {
							if (fmt.has("")) {
								String bt = (String) fmt.get("");
								String[] vals = bt.split(" ");
								int width = Integer.parseInt(vals[0].substring(0, vals[0].length() - 2));
								int color = Color.parseColor(CommonUtils.RGBtoHash(bt.substring(bt.lastIndexOf("rgb"))));
								cell.border_top_color = color;
								cell.border_top_width = width;
							}
							if (fmt.has("")) {
								String br = (String) fmt.get("");
								String[] vals = br.split(" ");
								int width = Integer.parseInt(vals[0].substring(0, vals[0].length() - 2));
								int color = Color.parseColor(CommonUtils.RGBtoHash(br.substring(br.lastIndexOf("rgb"))));
								cell.border_right_color = color;
								cell.border_right_width = width;
							}
							if (fmt.has("bb")) {
								String bb = (String) fmt.get("bb");
								String[] vals = bb.split(" ");
								int width = Integer.parseInt(vals[0].substring(0, vals[0].length() - 2));
								int color = Color.parseColor(CommonUtils.RGBtoHash(bb.substring(bb.lastIndexOf("rgb"))));
								cell.border_bottom_color = color;
								cell.border_bottom_width = width;
							}
							if (fmt.has("")) {
								String bl = (String) fmt.get("");
								String[] vals = bl.split(" ");
								int width = Integer.parseInt(vals[0].substring(0, vals[0].length() - 2));
								int color = Color.parseColor(CommonUtils.RGBtoHash(bl.substring(bl.lastIndexOf("rgb"))));
								cell.border_left_color = color;
								cell.border_left_width = width;
							}
							
						}
						String width = "";
						if (fmt != null && fmt.has(""))
							width = fmt.optString("");
						if (width.equalsIgnoreCase("0")) {
							width = "";
						}
						int unit;
						if(width.endsWith("mm")) {
							unit = 5;
						} else {
							unit = 4;
						}
						if (width.length() > 0) { // no width, or "0" made "" above: the cell keeps its own
							float dpwidth = Float.parseFloat(width.substring(0, width.length()-2));
							cell.setWidth(AndroidUtil.webunitsToDP( dpwidth, unit));
						}
						int cellEnd = DocUtil.getCellEnd(j+1);
						AndroidGlobalVariables.setAbsoluteIdxCurrentEditText(j + 1);

						renderContent(j + 1, cellEnd, cell, jsonObj);
						j = cellEnd -1;
					}
				}
				i = rowEnd -1;
				myTableLay.addView(newRow);
			}
		}
		TableEndElement dummyTableEnd = new TableEndElement(editorActivity); 
		myTableLay.addView(dummyTableEnd);
		return myTableLay;
	}

	public static void updateNumberedLists() {
		int i ;
		HashSet hs = new HashSet();
		hs.addAll(modifiedListIds);
		modifiedListIds.clear();
		modifiedListIds.addAll(hs);
		if(modifiedListIds == null || modifiedListIds.size() == 0) {
			return;
		}
		ViewGroup editorContainer = EditorActivity.getEditorContainerView();
		ArrayList<View> children = EditorUtil.getAllChildren(editorContainer);
		int cnt = children.size();
		ArrayList<ListParagraphStyle> listItems = new ArrayList<ListParagraphStyle>();
		for (i = 0; i < cnt; i++) {
			View v = children.get(i);
			if (v instanceof EditText) {
				EditText textBx = (EditText) v;
				ListParagraphStyle[] listSpans = textBx.getText().getSpans(0, textBx.length(), ListParagraphStyle.class);
				Arrays.sort(listSpans, new SpanComparator(textBx));
				listItems.addAll(Arrays.asList(listSpans));
			}
		}
		for (int idx = 0; idx < modifiedListIds.size(); idx++) {
			JSONObject listFormat = new JSONObject();
			try {
				listFormat = DocUtil.getDefaults().getJSONObject("listFormat")
						.getJSONObject(modifiedListIds.get(idx));
			} catch (Exception e) {
				e.printStackTrace();
			}
			int latestCnt=0;
			Hashtable<Integer, Integer> listLevelNumbers = new Hashtable<Integer, Integer>();
			int curLevel = 0;
			for (i = 0; i < listItems.size() ; i++) {
				ListParagraphStyle span = listItems.get(i);
				{
					if (modifiedListIds.get(idx).equals(span.getId())) {

						int level = span.getLevel();
						try {
							if (listLevelNumbers.containsKey(level)) {
								latestCnt = listLevelNumbers.get(level);
							} else {
								latestCnt = 0;
							}
							if (level < curLevel) {
								for (int j = 0; j < curLevel - level; j++) {
									listLevelNumbers
											.remove((curLevel - j));
								}
							}
							int type = listFormat.getJSONObject("level" + level)
									.getInt("type");
							span.setType(type);
							span.setListNumber(latestCnt + 1);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						listLevelNumbers.put(level, latestCnt + 1);
						curLevel = level;
				
					}
				}
			}
		}
		modifiedListIds.clear();
	}
	public static void clearRenderData(){
		renderDatas.clear();
	}

	/**
	 * Find the render ranges for the range which needed to delete, then remove those blocks, other than the tables. Table deletion
	 * will take care through table deletion logic However the range needed to be rendered again for the Tables as both row and cell 
	 * indices shifted due to row/cell deletions in a table.
	 * @throws Exception
	 */
	public static void removeRangeRenderDatas() throws Exception {
		int start = -1;
		int end = -1;
		int len = renderDatas.size();
		for (int i = 0; i < len; i++) {
			JSONObject jo = renderDatas.get(i);
			int blockIndex = jo.optInt("STARTBLOCKINDEX");
			String type = jo.optString("TYPE", "");
			if (blockIndex >= start && blockIndex < end && !"insTable".equals(type)) {
				// Blocks inside an already collected range are dropped,
				// inserted tables are kept and processed below.
				renderDatas.remove(i);
				i--;
				len--;
				continue;
			} else {
				start = blockIndex;
			}
			if ("deleteTable".equals(type)) {
				// Delete the table from editor
				JSONObject js = EditorUtil.getChildIndexOf(null, blockIndex);
				ViewGroup v = (ViewGroup) js.opt("VIEWGROUP");
				int childInd = js.optInt("CHILDINDEX");
				v.removeViews(childInd, 2);
				int cellStart = DocUtil.getCellStart(blockIndex);
				if (cellStart == blockIndex) {
					// Update the editor content from cell's lastEditText
					EditText et = EditorUtil.getEditText(null, cellStart);
					AndroidGlobalVariables.setCurrentEditText(et);
					EditorUtil.updateEditorValues(et, cellStart, cellStart);
					// Update the new position and the rendering range
					blockIndex = DocUtil.getParaStart(blockIndex-1);
					end = DocUtil.findNextIndexOf("", blockIndex+1, null);
				} else {
					// Move the cursorposition to the starting position of the cell.
					AndroidGlobalVariables.setAbsoluteIdxCurrentEditText(cellStart+1);
					EditText et = EditorUtil.getEditText(null, cellStart+1);
					AndroidGlobalVariables.setCurrentEditText(et);
					blockIndex = cellStart + 1;
					end = DocUtil.getCellEnd(blockIndex);
				}
				// Update the render datas.
				jo.put("STARTBLOCKINDEX", blockIndex);
			} else if ("table".equals(type)) {
				// update new end index
				EditText et = EditorUtil.getEditText(null, blockIndex-1);
				AndroidGlobalVariables.setCurrentEditText(et);
				int absInd = EditorUtil.getOffsetEditText(null, blockIndex-1);
				AndroidGlobalVariables.setAbsoluteIdxCurrentEditText(absInd);
				ViewGroup vg = EditorUtil.getViewInEditor(null, absInd);
				int tabIndex = vg.indexOfChild(et);
				vg.removeViewAt(tabIndex+1);
				end = DocUtil.getTableEnd(blockIndex);
			} else if ("insTable".equals(type)) {
				// update new end index
				end = DocUtil.getTableEnd(blockIndex);
			} else if ("".equals(type)) {
				// Go from blockIndex-1 to backward to find the paragraph start and
				// forward to blockIndex + 1 to find it's end.
				int paraStart = DocUtil.getParaStart(blockIndex-1);
				jo.put("STARTBLOCKINDEX", paraStart);
				end = DocUtil.getParaEnd(blockIndex+1);
				start = paraStart;
			} else if ("deletePara".equals(type)){
				// Update the end
				int paraStart = DocUtil.getParaStart(blockIndex);
				int paraEnd = DocUtil.getParaEnd(blockIndex);
				jo.put("STARTBLOCKINDEX", paraStart);

				EditText et = AndroidGlobalVariables.getCurrentEditText();
				int absIndexEt = AndroidGlobalVariables
						.getAbsoluteIdxCurrentEditText();
				Editable ed = et.getText();
				end = paraEnd;
				ed.delete(blockIndex - absIndexEt, end - absIndexEt);
			}else {
				end = DocUtil.getParaEnd(blockIndex);
			}
			jo.put("END", end);
		}
	}
	
	public static boolean isGreaterThanSectionCommentIndex(int start){
		try{
			int cmtIndex = DocUtil.occurrenceOfString("", 4, null);
			if(cmtIndex != -1 && start >= cmtIndex){
				return true;
			}
		}catch(Exception ex){
			Log.e("EXCEPTION", "EXCEPTION IN isGreaterThanSectionCommentIndex", ex);
		}
		return false;
	}

	/**
	 * Rendering of the mDocument initiated from here. Render the content based on the renderDatas list.
	 * Clear these values from container and then re-render them from the renderDatas
	 */
	public static void reRenderContent()throws Exception {
		if(shouldRender){
			removeRangeRenderDatas();
			int absCurStart = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
			// The current absolute start index is used as the start of every render range.
			ViewGroup vg = EditorUtil.getViewInEditor(null, absCurStart);
			int len = renderDatas.size();
			for(int i = 0 ; i < len; i++){
				JSONObject jo = renderDatas.get(i);
				int blockIndex = jo.optInt("STARTBLOCKINDEX");
				int end = jo.optInt("END");
				AndroidGlobalVariables.setAbsoluteIdxCurrentEditText(absCurStart);
				RenderUtil.renderContent(blockIndex, end, vg, jo);
				if(EditorActivity.getPhantomEditText().getSelectionStart() !=EditorActivity.getPhantomEditText().getSelectionEnd()){
					((MtTextView) AndroidGlobalVariables.getCurrentEditText()).refreshAnchors();
				}
			}
			currentBlock = null;
			renderDatas.clear();
		}
	}

	/**
	 * Collect the render data done during the edit from the user and stores in the renderDatas. 
	 * Duplicate render datas are discarded.
	 * @param start : the starting index of the text needed to be re-rendered
	 * @param end : The ending index of the text needed to be re-rendered
	 * @param editType : 1 for ADD, 2 for DELETE, 3 for APPLYSTYLES, 4 for RERENDER.
	 */
	public static void getRenderData(int start, int end, int editType) {
		try {
			char ch = DocUtil.getCharAt(start);
			switch (editType) {
			case 1:
				if (!(ch == '\u001c' || ch == '\u0012')) {
					if (ch == '\u0010') {
						updateRenderData("RERENDER",
								"insTable", start);
					} else if (ch == '\u0011') {
						updateRenderData("RERENDER", "table", start - 1);
					} 
					else if(ch == '\n'){
						updateRenderData("RERENDER", "", start);	
					}
					else {
						// go upto the previous paraindex.
						if(ch != '\u0003' && !isGreaterThanSectionCommentIndex(start))
						{
							int paraStart = DocUtil.getParaStart(start);
							updateRenderData("RERENDER", "para", paraStart);
						}
					}
					
				}
				else{
					int tableStart =DocUtil.getTableStart(start);
					updateRenderData("RERENDER", "table", tableStart );
				}
				break;

			case 2:
				if (!(ch == '\u001c' || ch == '\u0012')) {
					if (ch == '\u0010') {
						updateRenderData("DELETE", "deleteTable", start);
					} 
					else if((DocUtil.getCharAt(start)) == '\n'){
						updateRenderData("DELETE", "deletePara", start);
					}
					else {
						if(!isGreaterThanSectionCommentIndex(start)){
							int pareEnd = DocUtil.getParaEnd(start);
							if(pareEnd > end){
								int paraStart = DocUtil.getParaStart(start);
								updateRenderData("RERENDER", "para", paraStart);
							}
							else{
								EditText et = AndroidGlobalVariables
										.getCurrentEditText();
								int absIndexEt = AndroidGlobalVariables
										.getAbsoluteIdxCurrentEditText();
								Editable ed = et.getText();
								
								ed.delete(start - absIndexEt, end - absIndexEt);
								int paraStart = DocUtil.getParaStart(start);
								updateRenderData("RERENDER", "para", paraStart);
							}
						}
					}
				} else {
					int tableStart = DocUtil.getTableStart(start);
					updateRenderData("RERENDER", "table",
							tableStart);
				}

				break;
			case 3:
				if (!(ch == '\u001c' || ch == '\u0012')) {
					if (ch == '\u0010') {
						updateRenderData("APPLYSTYLES", "table", start);
					} else if (ch == '\n') {
						// Get the previous Paragraph value.
						int paraStart = DocUtil.getParaStart(start - 1);
						updateRenderData("APPLYSTYLES", "para", paraStart);
					}
					else if(ch == '\u0003' || isGreaterThanSectionCommentIndex(start)){
						// We don't need to do anything here.
					}
					else {
						// go upto the next paraindex
						int pareEnd = DocUtil.getParaEnd(start);
						if(pareEnd > end){
							int paraStart = DocUtil.getParaStart(start);
							updateRenderData("APPLYSTYLES", "para", paraStart);
						}
						else{
							ArrayList paras = DocUtil.getParas(start,
									end);
							int size = paras.size();
							for (int i = 0; i < size; i++) {
								Integer[] para = (Integer[]) paras.get(i);
								updateRenderData("APPLYSTYLES", "para", para[0]);
							}
						}
					}
				} else {
					// go upto the Table
					int tableStart = DocUtil.getTableStart(start);
					updateRenderData("APPLYSTYLES", "table",
							tableStart);
				}

				break;
			case 4:
				int paraStart = DocUtil.getParaStart(start);
				updateRenderData("RERENDER", "para", paraStart);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			Log.e("EXception", "RenderContent", ex);
		}
	}
	
	/**
	 * Update the renderDatas using this call, first it check that the render data to be entered is already present in it.
	 * If not present, it will be added else discarded.
	 * @param action: The represents the action such as delete, rerender, apply styles. Possible values are "DELETE", "RERENDER", "APPLYSTYLES".
	 * @param type : A string which represents what kind of range it is, such as
	 * "insTable" - table insertion, "deleteTable" - table deletion, "deletePara" - paragraph deletion, "para" - $startIndex represents begining of a paragraph, "table" - $startIndex represents the begining of a table.
	 * @param startIndex : The starting index of the render range. Depending on the type, the ending index will be calculate later.
	 */
	public static void updateRenderData(String action, String type, int startIndex){
		JSONObject renderData = new JSONObject();
		try {
			renderData.put("TYPE", type);
			renderData.put("ACTION", action);
			renderData.put("STARTBLOCKINDEX", startIndex);
			if(!contains(renderData)){
				renderDatas.add(renderData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks whether an equal render data is already collected.
	 * @param renderData : The render data to look for.
	 * @return true if renderDatas holds an equal render data.
	 */
	public static boolean contains(JSONObject renderData){
		boolean res = false;
		for(int i = 0; i < renderDatas.size(); i++){
			JSONObject compData = renderDatas.get(i);
			if(CommonUtils.compareJSONObject(compData, renderData)){
				res = true;
				break;
			}
		}
		return res;
	}
	
	public static boolean setTextStyleForHeading(String htype, Spannable spannable, int start, int end)
	{
		try 
		{
			int fsize;
			JSONObject paraStyles = DocUtil.getBodyFormat().getJSONObject("theme").getJSONObject("font")
					.getJSONObject("" + htype);
			JSONObject charStyle = paraStyles.getJSONObject("textFormat");
			if ("bold".equalsIgnoreCase(charStyle.optString(""))) {
				spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if ("italic".equalsIgnoreCase(charStyle.optString(""))) {
				spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (charStyle.optString("", "").indexOf("underline") != -1) {
				spannable.setSpan(new UnderlineSpan(), start, end,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (charStyle.optString("", "").indexOf("line-through") != -1) {
				spannable.setSpan(new StrikethroughSpan(), start, end,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			String fSizeStr = charStyle.optString("size", null);
			if(fSizeStr == null) {
				fsize = UserUtils.getFontSize();
			} else {
				fsize = Constants.getFontSize(fSizeStr);
			}
			float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, fsize, EditorActivity.getActivity().getResources().getDisplayMetrics());
			value /= AndroidGlobalVariables.standardFontSize;
			spannable.setSpan(new RelativeSizeSpan(value), start, end, 0);
			
			if (charStyle.optString("ff", null) != null) {
				String fontName = charStyle.optString("ff");
				HashMap sysFontList = FontManager
						.getInstance().getSystemFonts();
				Typeface typeFace = (Typeface) sysFontList.get(fontName.toLowerCase()); 
				if (typeFace == null) {
					typeFace = FontManager.getInstance().get(fontName, 0); 
					if (typeFace == null) {
						// Try each font of the comma separated list
						String[] font = fontName.split(",");
						int xlen = font.length;
						int x = 0;
						while (x < xlen) {
							typeFace = FontManager.getInstance().get(font[x],
									0);
							if (typeFace != null)
								break;
							x++;
						}
						if (typeFace == null) {
							typeFace = Typeface.DEFAULT;
						}
					}
				}
				CustomTypefaceSpan cs = new CustomTypefaceSpan(fontName,
						typeFace);
				spannable.setSpan(cs, start, end, 0);
			}
			if (charStyle.optString("").startsWith("#")) {
				spannable.setSpan(new ForegroundColorSpan(Color
						.parseColor(charStyle.optString(""))),
						start, end, 0);
			}
			if (charStyle.optString("").startsWith("#")) {
				spannable
						.setSpan(new BackgroundColorSpan(Color
								.parseColor(charStyle.optString(""))),
								start, end,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} 
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public static void drawCollaboratorCursor(int selStart, int selEnd, String dName, String color) {
		EditText selectedEditText = EditorUtil.getEditText(EditorActivity.getEditorContainerView(),
				selStart);
		Layout layout = selectedEditText.getLayout();
		int offset = EditorUtil.getOffsetEditText(EditorActivity.getEditorContainerView(), selStart);
		Path path = new Path();
		RelativeLayout rootLayout;
		rootLayout = new RelativeLayout(EditorActivity.getActivity().getApplicationContext());
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				return false;
			}
		});
		int startLine;
		if(selStart ==  selEnd){
			startLine = layout.getLineForOffset(selStart - offset);
			Rect rect= new Rect();
			layout.getLineBounds(startLine, rect);
			float x = layout.getPrimaryHorizontal(selStart - offset);
			path.addRect(x, rect.top, x+1, rect.bottom, Path.Direction.CW);
		}else{
		layout.getSelectionPath(selStart - offset, selEnd - offset, path);
		}
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		Paint paint = new Paint();
	
		paint.setColor(Color.MAGENTA);
		paint.setAlpha(125);
		canvas.drawPath(path, paint);
		rootLayout.draw(canvas);
		rootLayout.setBackground(new BitmapDrawable(rootLayout.getResources(), bitmap));
		EditorActivity.getEditorContainerView().addView(rootLayout);
	}

	static class SpanComparator<ListParagraphStyle> implements Comparator<ListParagraphStyle> {
        private EditText mET = null;
        public SpanComparator(EditText et) {
                mET = et;
        }
        /**
         * Orders the spans by their start offset in the EditText.
         */
        @Override
        public int compare(ListParagraphStyle lhs, ListParagraphStyle rhs) {
                int lhsIdx = mET.getText().getSpanStart(lhs);
                int rhsIdx = mET.getText().getSpanStart(rhs);
                return lhsIdx - rhsIdx;
        }
}


}
