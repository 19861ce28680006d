/*
 * Parses a menudef XML resource into a MenuItemList. The first loop requires the first start tag
 * to be menudef and stops just past it. The second loop reads the remaining events: each itemdef
 * becomes an item, and each intent element is attached to the most recent itemdef before it.
 * Parser and I/O errors are rethrown as InflateException, and the parser is closed in every case
 * once it has been obtained.
 */
package com.garmin.android.obn.client.widget.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Convenience class for inflating menudef resources into
 * a {@link MenuItemList}.
 */
public final class MenuDefInflater {

    private final Context context;
    
    public MenuDefInflater(final Context context) {
        this.context = context;
    }
    
    public final MenuItemList loadMenu(final int resource) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(resource);
            // The attribute set reads from the parser's current element, so at each start tag it
            // exposes that tag's attributes.
            final AttributeSet attrs = Xml.asAttributeSet(parser);
            final MenuItemList items = new MenuItemList();
            
            MenuDefItem currentItem = null;
            int eventType = parser.getEventType();
            // The first start tag with any name other than menudef throws. A document with no
            // start tag reaches END_DOCUMENT here, which skips the second loop and returns an
            // empty list.
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("menudef")) {

                        // Advancing before the break stops the second loop from seeing the menudef
                        // tag again.
                        eventType = parser.next();
                        break;
                    } else {
                        throw new RuntimeException("Expecting menudef, got " + name);
                    }
                }
                eventType = parser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    final String name = parser.getName();
                    if (name.equals("itemdef")) {
                        MenuDefItem item = parseItem(attrs);
                        if (item != null) {
                            items.add(item);
                            // An intent element that follows belongs to this item until the next
                            // itemdef replaces it.
                            currentItem = item;
                        }
                    } else if (name.equals("intent")) {
                        Intent intent = Intent.parseIntent(context.getResources(), parser, attrs);
                        if (currentItem != null) {
                            // An intent that comes before any itemdef is parsed and then dropped.
                            currentItem.setIntent(intent);
                        }
                    }
                }
                eventType = parser.next();
            }
            return items;

        } catch (XmlPullParserException e) {
            throw new InflateException("Error inflating menudef XML", e);

        } catch (IOException e) {
            throw new InflateException("Error inflating menudef XML", e);

        } finally {
            if (parser != null) parser.close();
        }    
    }
    
    /**
     * Reads only id, icon and label as resource references; any other attribute is ignored, and a
     * missing one or one that is not a reference stays 0.
     */
    private static MenuDefItem parseItem(final AttributeSet attrs) {
        MenuDefItem result = new MenuDefItem();
        final int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (attrs.getAttributeName(i).equals("id")) {
                result.setId(attrs.getAttributeResourceValue(i, 0));
            } else if (attrs.getAttributeName(i).equals("icon")) {
                result.setIcon(attrs.getAttributeResourceValue(i, 0));
            } else if (attrs.getAttributeName(i).equals("label")) {
                result.setLabel(attrs.getAttributeResourceValue(i, 0));
            }
        }      
        return result;
    }
}
