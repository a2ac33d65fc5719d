/*
 * Holds the ordered rows of a feed list and turns a server JSON array into row objects. Pages are
 * appended with addAll and wiped with clear; positions index straight into the backing list, so
 * getItem past getDataCount throws IndexOutOfBoundsException.
 */
package IxdaLor;

import c.l.a.homemall.entity.LiteMallRecyclerViewData2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The rows a feed list shows, in order; pages are appended as they load. */
public class HomeDataSource<T> {
    private final List<T> items = new ArrayList<>();

    public int getDataCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addAll(List<T> rows) {
        items.addAll(rows);
    }

    public void clear() {
        items.clear();
    }

    /** Reads the server's rows; a banner row (1001) becomes a BannerData. */
    public static ArrayList<LiteMallRecyclerViewData2> parseRows(JSONArray rows) {
        ArrayList<LiteMallRecyclerViewData2> list = new ArrayList<>();
        // A null array gives an empty list and null entries are skipped, so the result can be
        // shorter than the input.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject o = rows.optJSONObject(i);
            if (o == null) {
                continue;
            }
            // Both kinds of row are filled by the same read call; only the class that is created
            // differs.
            LiteMallRecyclerViewData2 row = o.optInt("view_type") == 1001 ? new BannerData() : new LiteMallRecyclerViewData2();
            row.read(o);
            list.add(row);
        }
        return list;
    }
}
