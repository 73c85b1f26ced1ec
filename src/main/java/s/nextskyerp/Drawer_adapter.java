/*
 * Fills the navigation drawer list from the static label and colour arrays in Main_ModuleMenu, one
 * row per label. For each row it reads the user's chosen language from the local profile and, if
 * one is set, swaps the English label for its translation from the language table. Each row gets a
 * rounded coloured badge with an icon-font glyph chosen by position, and a click action chosen by
 * position as well. Position 4 navigates the main screen's web page, position 7 asks for logout
 * confirmation and clears the stored profile, and every other row shows a placeholder dialog.
 */
package s.nextskyerp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Drawer_adapter extends BaseAdapter {
    private Activity activity;
    /**
     * Static, so all adapter instances share the inflater set by the latest constructor call.
     */
    private static LayoutInflater inflater = null;
    Database_handler handler;
    String lang = "";
    Typeface iconFont, textfont;
    String[] str;

    public Drawer_adapter(Activity a) {
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Row count follows drawer_array, and colorcodes is read at the same position, so both arrays
     * must be at least this long.
     */
    public int getCount() {
        return Main_ModuleMenu.drawer_array.length;
    }

    /**
     * No backing item objects are exposed; rows are built straight from the static arrays in
     * getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView drawer_img, drawer_txt;
        public ListView drawer_list;
        public RelativeLayout img_back;

    }

    /**
     * Rebuilds the whole row on every call, including fonts, language lookup and click listener,
     * because recycled views keep whatever the previous position set.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Both fonts are loaded from assets on each call; text views below get them set every time
        // since a recycled row may come from another position.
        iconFont = Typeface.createFromAsset(activity.getAssets(), "fontawesomewebfont.ttf");
        textfont = Typeface.createFromAsset(activity.getAssets(), "muli.ttf");
        // View holder pattern: views are looked up once per inflated row and reused through the
        // tag on later calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawerlist_items, null);
            holder = new ViewHolder();
            holder.drawer_img = convertView.findViewById(R.id.img_drawerimg);
            holder.drawer_txt = convertView.findViewById(R.id.txt_drawertext);
            holder.img_back = convertView.findViewById(R.id.img_back);


            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Multilanguage
        handler = new Database_handler(activity);
        // Loops over every profile row, so if several exist, the language of the last row is used.
        Cursor cur = handler.getData();
        if (cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {
                    // Column 4 of the profile table is selected_Lang.
                    lang = cur.getString(4);
                } while (cur.moveToNext());
            }
        }
        cur.close();

        holder.drawer_txt.setText(Main_ModuleMenu.drawer_array[position]);
        holder.drawer_txt.setTypeface(textfont);
        // An empty language keeps the English label; otherwise the label is used as the English
        // search text for the translation.
        if (!lang.equals("")) {
            Cursor res = handler.getlanguage_code_adapter(holder.drawer_txt.getText().toString(), lang);
            if (res.getCount() > 0) {
                if (res.moveToFirst()) {
                    do {
                        // When several rows match the partial English match, the last one read is
                        // the label shown.
                        holder.drawer_txt.setText(res.getString(0));

                    }
                    while (res.moveToNext());
                }

            } else {
                // Falls back to the untranslated label when no row in the language table matches.
                holder.drawer_txt.setText(Main_ModuleMenu.drawer_array[position]);
            }
            res.close();
        }
        GradientDrawable gd = new GradientDrawable();
        // Colours are parsed from strings such as "#d42c40"; a malformed entry throws here while
        // the row is drawn.
        gd.setColor(Color.parseColor(Main_ModuleMenu.colorcodes[position]));
        // A radius of 60 pixels rounds the badge into a pill or circle, depending on its size in
        // the layout.
        gd.setCornerRadius(60);
        // setBackground exists only from API 16, so older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.img_back.setBackgroundDrawable(gd);
        } else {
            holder.img_back.setBackground(gd);
        }
        // Glyphs only display as icons because iconFont is applied; positions 8 and above keep
        // whatever glyph the recycled view already had.
        if (position == 0) {
            holder.drawer_img.setText(Html.fromHtml("&#xf233;"));
            holder.drawer_img.setTypeface(iconFont);

        }
        if (position == 1) {
            holder.drawer_img.setText(Html.fromHtml("&#xf007;"));
            holder.drawer_img.setTypeface(iconFont);
        }
        if (position == 2) {
            holder.drawer_img.setText(Html.fromHtml("&#xf14a;"));
            holder.drawer_img.setTypeface(iconFont);
        }
        if (position == 3) {
            holder.drawer_img.setText(Html.fromHtml("&#xf022;"));
            holder.drawer_img.setTypeface(iconFont);
        }
        if (position == 4) {
            holder.drawer_img.setText(Html.fromHtml("&#xf199;"));
            holder.drawer_img.setTypeface(iconFont);
        }
        if (position == 5) {
            holder.drawer_img.setText(Html.fromHtml("&#xf040;"));
            holder.drawer_img.setTypeface(iconFont);
        }
        if (position == 6) {
            holder.drawer_img.setText(Html.fromHtml("&#xf013;"));
            holder.drawer_img.setTypeface(iconFont);
        }
        if (position == 7) {
            holder.drawer_img.setText(Html.fromHtml("<b>&#xf011;</b>"));
            holder.drawer_img.setTypeface(iconFont);
        }



        // Only the text view is clickable, and position is final so each listener acts on the row
        // it was attached to.
        holder.drawer_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(position==4)
                {
                    // The drawer is closed before the web page is told to navigate, so the user
                    // sees the result.
                    Main_ModuleMenu.closeDrawer();
                    Main_ModuleMenu.web.loadUrl("javascript:navigate('index')");
                }
                else {
                    if (position == 7) {
                        // Not cancellable, so the user must answer Yes or No.
                        new AlertDialog.Builder(v.getContext())
                                .setMessage("Are you sure to Logout")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // The login screen opens only when at least one
                                            // profile row was deleted; with no stored profile the
                                            // dialog just closes.
                                            int value = handler.deleteall_user();
                                            if (value > 0) {
                                                Toast.makeText(activity, "Logged out succesfully...", Toast.LENGTH_SHORT).show();
                                                Intent i = new Intent(v.getContext(), Login_actvity.class);
                                                v.getContext().startActivity(i);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton("No", null).show();
                    } else {
                        // Every position other than 4 and 7 lands here, and the OK button only
                        // dismisses the dialog.
                        AlertDialog alertDialog = new AlertDialog.Builder(v.getContext())
                                .setTitle(Html.fromHtml("<font color='#d42c40'>Coming Soon...</font>"))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                        alertDialog.setCancelable(false);
                    }
                }
            }
        });


        return convertView;
    }



}
