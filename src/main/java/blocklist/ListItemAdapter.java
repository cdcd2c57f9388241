/*
 * Lists ListEntry rows in two layouts: Maindata entries show a name, a switch, an hours value and
 * a color marker, and all other entries are section headers showing only the name. The constructor
 * does not set the inflater field, so it has to be assigned before the first getView.
 */
package blocklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.List;
import jp.belviren.stationradar.R;

public final class ListItemAdapter extends ArrayAdapter<ListEntry> {
    public LayoutInflater inflater;

    public ListItemAdapter(Context context, int resource, List<ListEntry> list) {
        super(context, resource, list);
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        View inflate;
        // A fresh row is inflated on every call, so the recycled view passed in is not used.
        ListEntry item = getItem(position);
        if (item.type == ListEntry.ItemType.Maindata) {
            inflate = this.inflater.inflate(R.layout.list_item_statistics, viewGroup, false);
        } else {
            inflate = this.inflater.inflate(R.layout.list_item_statistics_header, viewGroup, false);
        }
        if (inflate != view) {
            view = inflate;
        }
        String title = item.name;
        if (item.type == ListEntry.ItemType.Maindata) {
            ((TextView) view.findViewById(R.id.statistics_title)).setText(title);
            SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.switchWidget);
            if (item.checked) {
                switchCompat.setChecked(true);
            } else {
                switchCompat.setChecked(false);
            }
            TextView textView = (TextView) view.findViewById(R.id.statistics_hours);
            float floatValue = item.value;
            // Zero hours shows a placeholder and hides the color marker
            if (floatValue == 0.0f) {
                textView.setText("- - -");
            } else {
                // One decimal place plus a unit suffix, e.g. 3.0f gives "3.0" before the suffix;
                // String.format uses the default locale, so the decimal mark follows it.
                textView.setText(String.format("%.1f時間", Float.valueOf(floatValue)));
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.image_color_marker);
            if (floatValue == 0.0f) {
                // Visibility 4 is INVISIBLE, so the marker keeps its space in the row.
                imageView.setVisibility(4);
            } else {
                // Nonzero values tint the marker with the entry's color.
                imageView.setColorFilter(item.color);
            }
        } else {
            ((TextView) view.findViewById(R.id.statistics_header_title)).setText(title);
        }
        return view;
    }
}
