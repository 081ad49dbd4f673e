/*
 * Builds a list of GridItemInfo from an XML raw resource with a pull parser. Each iteminfo element
 * starts a new item. Its icon and title child elements are resolved by name to resource ids, and
 * the item is added at its closing tag unless a visibility child said "false".
 */
package com.lenovo.physiologicalcycle.util;

import android.content.Context;
import android.util.Xml;

import com.lenovo.physiologicalcycle.model.GridItemInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ItemInfoParser {

	public static List parseItems(Context context, int resId) {
		List lst = null;
		try(InputStream is = context.getResources().openRawResource(resId)){
			lst = new ArrayList();
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");

			int eventType = parser.getEventType();
			GridItemInfo item = null;
			// Reset to true at each iteminfo start, so a "false" visibility hides only the item it
			// appears in.
			boolean bvisible = true;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("visibility".equals(parser.getName())) {
						String txt_visible = parser.nextText();
						if(txt_visible != null && txt_visible.equals("false")){
							bvisible = false;
						}
					} else if ("iteminfo".equals(parser.getName())) {
						item = new GridItemInfo();
						bvisible = true;
					} else if ("iconSelector".equals(parser.getName())) {
						String txt_select_icon = parser.nextText();
						// getIdentifier returns 0 when no resource has that name, and that 0 is
						// stored unchanged.
						int select_resId = context.getResources().getIdentifier(txt_select_icon, "drawable",
								"com.lenovo.physiologicalcycle");
						item.setIconSelector(select_resId);
					} else if ("iconNormal".equals(parser.getName())) {
						String txt_icon_normal = parser.nextText();
						int normal_resId = context.getResources().getIdentifier(txt_icon_normal, "drawable",
								"com.lenovo.physiologicalcycle");
						item.setIconNormal(normal_resId);
					} else if ("title".equals(parser.getName())) {
						String txtTitle = parser.nextText();
						int title_resId = context.getResources().getIdentifier(txtTitle, "string",
								"com.lenovo.physiologicalcycle");
						item.setTitle(title_resId);

					}
					break;

				case XmlPullParser.END_TAG:
					if(bvisible){
						// Items are added only when their closing tag is reached, so an unclosed
						// iteminfo is never added.
						if ("iteminfo".equals(parser.getName())) {
							lst.add(item);
						}
					}
					break;
				}
				eventType = parser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any exception discards the items already parsed and returns null, so callers must
			// handle null rather than a partial list.
			lst = null;
		}


		return lst;
	}
}
