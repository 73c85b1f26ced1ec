/*
 * Binds the alerts held in Webservice's static arrays to list rows, one row per PendingAlertId
 * entry, and opens the detail screen when a row is tapped. Each row stores its position in a
 * hidden text view, so the click handlers read the index back from the view. Two AsyncTask inner
 * classes call the server. One reloads the static arrays through AlertList. The other sends a
 * read-status update and, when the server confirms it, starts that reload.
 */
package s.nextskyerp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class alertlist_adapter extends BaseAdapter {


    private Activity activity;
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    Context mcontext;
    Dialog dialog;
    String[] str;
    Typeface textfont;
    String lang = "";
    Database_handler handler;
    /**
     * Pendingalert_id holds the id of the last tapped row, and AsyncCall_update_readstatus sends
     * it together with IsRead.
     */
    String Pendingalert_id, IsRead, Partyid;
    Typeface iconFont;
    Webservice web = new Webservice();

    public alertlist_adapter(Activity a) {
        activity = a;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Row count comes straight from the static array, so AlertList must have filled it before the
     * list is shown; otherwise this throws NullPointerException.
     */
    public int getCount() {
        return Webservice.PendingAlertId.length;
    }

    /**
     * Caches a row's child views on the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        public TextView txt_alerttype, txt_alerttitle, txt_symbol, txt_alertposition, txt_pending_alertid;
        public LinearLayout alert_list_layout, layout_color, layout_alertdesc;

    }

    /**
     * Rows are read by position from Webservice's arrays, so no item object or id is supplied.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        iconFont = Typeface.createFromAsset(activity.getAssets(), "fontawesomewebfont.ttf");
        textfont = Typeface.createFromAsset(activity.getAssets(), "muli.ttf");
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the XML root are not applied.
            vi = inflater.inflate(R.layout.alert_list_items, null);

            holder = new ViewHolder();

            holder.txt_alerttype = vi.findViewById(R.id.txt_alerttype);
            holder.txt_alerttitle = vi.findViewById(R.id.txt_alerttitle);
            holder.layout_color = vi.findViewById(R.id.layout_color);
            holder.txt_symbol = vi.findViewById(R.id.txt_symbol);
            holder.txt_alertposition = vi.findViewById(R.id.txt_alertposition);
            holder.alert_list_layout = vi.findViewById(R.id.alert_list_layout);
            holder.layout_alertdesc = vi.findViewById(R.id.layout_alertdesc);
            holder.txt_pending_alertid = vi.findViewById(R.id.txt_pending_alertid);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();


        try {
            // Every array is read at the same position. A short array or a failed parse is caught
            // below and leaves a recycled row partly showing its previous alert.
            holder.txt_pending_alertid.setText(Webservice.PendingAlertId[position]);
            holder.txt_alerttype.setText(Webservice.InsertType[position]);
            holder.txt_alerttitle.setText(Webservice.TitleMsg[position]);
            // Icon font glyph per module
            if ("2".equals(Webservice.ModuleId[position])) {
                holder.txt_symbol.setText("\uf1b2");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("13".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf275");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("3".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf073");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("4".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf2d2");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("5".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf0ad");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("6".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf0e8");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("7".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf164");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("8".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf12e");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("9".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf2c1");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("10".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf156");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("12".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf135");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else if("14".equals(Webservice.ModuleId[position]))
            {
                holder.txt_symbol.setText("\uf07a");
                holder.txt_symbol.setTypeface(iconFont);
            }
            else
            {
                // Ids with no glyph above, such as "1", "11" or null, get blank text; the earlier
                // typeface is left in place, which has no effect while the text is empty.
                holder.txt_symbol.setText("");
            }
            // Stores the position as text so the click handlers set below can read this row's
            // index back from the view.
            holder.txt_alertposition.setText(String.valueOf(position));
            GradientDrawable gd = new GradientDrawable();
            // The badge color comes from Main_ModuleMenu.getRandomColor on every bind.
            // Color.parseColor throws on a malformed string, and the catch below absorbs that.
            gd.setColor(Color.parseColor(Main_ModuleMenu.getRandomColor()));
            gd.setCornerRadius(60f);
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.layout_color.setBackgroundDrawable(gd);
            } else {
                holder.layout_color.setBackground(gd);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        // The handler records the alert id in Pendingalert_id, then opens Alert_detail with the
        // stored position passed as the string extra "alert_pos".
        holder.alert_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {

                    Pendingalert_id = holder.txt_pending_alertid.getText().toString();
                    String alertposition = String.valueOf(holder.txt_alertposition.getText());
                    // If a reload has made the arrays shorter, this lookup throws and the
                    // exception is printed without opening the detail screen.
                    String alertdesc = Webservice.Description[Integer.parseInt(alertposition)];

                    Intent details_intent = new Intent(view.getContext(), Alert_detail.class);
                    details_intent.putExtra("alert_pos", alertposition);
                    view.getContext().startActivity(details_intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Runs the same steps as the row handler, attached to the title view.
        holder.txt_alerttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {

                    Pendingalert_id = holder.txt_pending_alertid.getText().toString();
                    String alertposition = String.valueOf(holder.txt_alertposition.getText());
                    String alertdesc = Webservice.Description[Integer.parseInt(alertposition)];

                    Intent details_intent = new Intent(view.getContext(), Alert_detail.class);
                    details_intent.putExtra("alert_pos", alertposition);
                    view.getContext().startActivity(details_intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        return vi;

    }

    /**
     * Plays the push_left animation on the view and cancels it after 500 ms. It does not change
     * Webservice's arrays or notify the adapter.
     */
    protected void removeListItem(View view, int pos) {

        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.push_left);
        view.startAnimation(animation);

        // A Handler created with no arguments uses the calling thread's looper, so this must be
        // called on a thread that has one, such as the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animation.cancel();
            }
        }, 500);
    }

    /**
     * Runs AlertList off the main thread, using ids read from static fields of Splashscreen and
     * Main_ModuleMenu, and keeps the returned status in success.
     */
    public class AsyncCall_alertlist extends AsyncTask<String, Void, Void> {
        long success_insert = 0;
        String success = "";

        @Override
        protected Void doInBackground(String... params) {
            success = Webservice.AlertList(Splashscreen.userid, Main_ModuleMenu.companyurl, Main_ModuleMenu.empid, Splashscreen.plantid);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                if (success.equals("Success")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the read flag for Pendingalert_id in the background and passes the raw reply to
     * onPostExecute.
     */
    private class AsyncCall_update_readstatus extends AsyncTask<String, Void, String> {
        long success_insert = 0;
        String success = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                success = web.Pendingalert_update(Pendingalert_id, IsRead, Main_ModuleMenu.companyurl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // A null or empty result from a failed request makes the JSON parse throw; the
                // exception is printed and the list is left unchanged.
                JSONObject json = new JSONObject(result);
                if (json.getString("msg").equals("Success")) {
                    String Result = json.getString("desc");
                    if (Result.equals("Updated Successfully")) {
                        success = "Updated Successfully";
                        // The reload starts only when msg is "Success" and desc is "Updated
                        // Successfully". A new task object is needed because an AsyncTask instance
                        // can execute only once.
                        new AsyncCall_alertlist().execute();
                    } else {
                        success = "Update Failed";
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }


}
