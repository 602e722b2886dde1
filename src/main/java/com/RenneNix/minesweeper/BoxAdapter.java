/*
 * Builds the rows of a list, one per UserInformation in the given ArrayList, each showing place,
 * name and result text. A row is inflated from R.layout.item only when no recycled view is passed
 * in. Its three column containers are sized from the constructor's width only at that point, so
 * recycled rows keep those sizes and only get new text.
 */
package com.RenneNix.minesweeper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BoxAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<UserInformation> objects;
    int width = 0;
    int height = 0;

    /**
     * The list is held as passed, not copied, so getCount and getItem read its contents at each
     * call.
     */
    BoxAdapter(int width, int height, Context context, ArrayList<UserInformation> users) {
        ctx = context;
        objects = users;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.width = width;
        this.height = height;
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return objects.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so an item's ID changes if the list order changes.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.item, parent, false);
            LinearLayout lnItemPlace = (LinearLayout) view.findViewById(R.id.lnItemPlace);
            // Columns take 20%, 50% and 30% of width and all share height width/15. With width
            // 1080 that gives 216, 540 and 324 pixels wide, each 72 high.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (width * 0.2), (int) (width / 15f));
            lnItemPlace.setLayoutParams(lp);
            LinearLayout lnItemName = (LinearLayout) view.findViewById(R.id.lnItemName);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) (width * 0.5), (int) (width / 15f));
            lnItemName.setLayoutParams(lp1);
            LinearLayout lnItemResult = (LinearLayout) view.findViewById(R.id.lnItemResult);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) (width * 0.3), (int) (width / 15f));
            lnItemResult.setLayoutParams(lp2);
        }

        // текущий пользователь
        UserInformation userInformation = getUserInfo(position);

        // заполняем View в пункте списка данными из userInformation: место, имя и результат
        ((TextView) view.findViewById(R.id.tvPlace)).setText(userInformation.place);
        ((TextView) view.findViewById(R.id.tvNameUser)).setText(userInformation.name + " ");
        ((TextView) view.findViewById(R.id.tvResult)).setText(userInformation.result + " ");

        return view;
    }

    // пользователь по позиции
    UserInformation getUserInfo(int position) {
        // The cast cannot fail for entries of objects, since that list is typed as
        // UserInformation.
        return ((UserInformation) getItem(position));
    }
}
