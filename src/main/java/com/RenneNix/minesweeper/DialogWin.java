/*
 * Shows the win dialog, reading the elapsed time from the host's deltaTime in milliseconds and
 * appending it as HH:MM:SS to the info text. Save calls the host's onClickDialogSaveResult and
 * dismisses the dialog, while Cancel calls onClickDialogNotSaveResult and cancels it. The host
 * must be MainActivity.
 */
package com.RenneNix.minesweeper;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class DialogWin extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        getDialog().setTitle("Y o u  W O N!!!");
        View v = inflater.inflate(R.layout.dialog_win, null);
        long deltaTime = ((MainActivity) getActivity()).deltaTime;
        // Milliseconds become whole seconds, dropping the remainder, so 3725400 gives 3725.
        long sec = (int) (deltaTime / 1000f);
        int timeBufS =  (int) sec;
        int timeBufM =  (int) ( sec / 60);
        int timeBufH =  (int) ( sec / 3600);
        // Tracing 3725 s: minutes start at 62 and hours at 1. Then seconds become 3725-3720=5 and
        // minutes 62-60=2, giving 01:02:05.
        timeBufS -= (timeBufM * 60);
        timeBufM -= (timeBufH * 60);
        // Each part under 10 gets a leading zero, and hours of 100 or more print with three
        // digits.
        String	strDate = (timeBufH < 10 ? ("0") : "") + String.valueOf(timeBufH) + ":"
                + (timeBufM < 10 ? ("0") : "") + String.valueOf(timeBufM) + ":"
                + (timeBufS < 10 ? ("0") : "") + String.valueOf(timeBufS);
        TextView  tvInfoResult = (TextView) v.findViewById(R.id.tvInfoResult);
        tvInfoResult.append(" " + strDate);
        v.findViewById(R.id.btDialogWinSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onClickDialogSaveResult();
                getDialog().dismiss();
            }
        });
        v.findViewById(R.id.btDialogWinCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onClickDialogNotSaveResult();
                getDialog().cancel();
            }
        });
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        // The width matches the host, and the height is one third of the host's.
        window.setLayout((int) ((MainActivity) getActivity()).width, (int) (((MainActivity) getActivity()).height / 3f));
        window.setGravity(Gravity.CENTER);
    }
}
