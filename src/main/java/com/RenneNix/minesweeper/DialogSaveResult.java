/*
 * Asks how to record a finished result: under a newly typed name, or under a name picked from the
 * host's alUsers list. Two radio buttons choose the mode, and their listeners keep the buttons
 * opposite while enabling only the matching input. Save writes the chosen name into the host's
 * nameUser and then calls onClickDialogSaveResultToDB, so the name is set before that call reads
 * it. The host activity must be MainActivity, whose width and height also size the window.
 */
package com.RenneNix.minesweeper;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

public class DialogSaveResult extends DialogFragment {
    /**
     * rdB1 selects the typed-name mode and rdB2 the pick-from-list mode.
     */
    RadioButton rdB1, rdB2;
    TextView tvEnterName, tvChooseUsers;
    EditText edtInputName;
    Spinner spUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle("Saving the result");
        View v = inflater.inflate(R.layout.dialog_save_result, null);
        rdB1 = (RadioButton) v.findViewById(R.id.radioButton1);
        rdB2 = (RadioButton) v.findViewById(R.id.radioButton2);
        tvEnterName = (TextView) v.findViewById(R.id.tvEnterName);
        tvChooseUsers = (TextView) v.findViewById(R.id.tvChooseUsers);
        edtInputName = (EditText) v.findViewById(R.id.edtEnterName);
        spUsers = (Spinner) v.findViewById(R.id.spinner1);
        // The dialog starts in typed-name mode: the name field is usable and the spinner is not.
        tvEnterName.setEnabled(true);
        edtInputName.setEnabled(true);
        tvChooseUsers.setEnabled(false);
        spUsers.setEnabled(false);
        spUsers.setBackgroundColor(Color.rgb(100,181,246));
        // Each listener sets the other button to the opposite state. Checking rdB1 calls
        // rdB2.setChecked(false), which fires rdB2's listener. That listener sees rdB2 unchecked
        // and calls rdB1.setChecked(true), which is already true and so fires nothing. The chain
        // stops there, with both listeners having applied the same enable states.
        rdB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (rdB1.isChecked()) {
                    rdB2.setChecked(false);
                    tvChooseUsers.setEnabled(false);
                    spUsers.setEnabled(false);
                    tvEnterName.setEnabled(true);
                    edtInputName.setEnabled(true);
                } else {
                    rdB2.setChecked(true);
                    tvChooseUsers.setEnabled(true);
                    spUsers.setEnabled(true);
                    tvEnterName.setEnabled(false);
                    edtInputName.setEnabled(false);
                }
            }
        });
        rdB2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (rdB2.isChecked()) {
                    rdB1.setChecked(false);
                    tvChooseUsers.setEnabled(true);
                    spUsers.setEnabled(true);
                    tvEnterName.setEnabled(false);
                    edtInputName.setEnabled(false);
                } else {
                    rdB1.setChecked(true);
                    tvChooseUsers.setEnabled(false);
                    spUsers.setEnabled(false);
                    tvEnterName.setEnabled(true);
                    edtInputName.setEnabled(true);
                }
            }
        });
        // The spinner lists the host's alUsers entries as they are when the view is created.
        ArrayAdapter<String> adapterSp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ((MainActivity) getActivity()).alUsers);
        spUsers.setAdapter(adapterSp);
        v.findViewById(R.id.btDialogWinResultSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty typed name is saved as "unknown".
                if (rdB1.isChecked()) {
                    if (!edtInputName.getText().toString().equals("")) {
                        ((MainActivity) getActivity()).nameUser = edtInputName.getText().toString();
                    } else if (edtInputName.getText().toString().equals("")) {
                        ((MainActivity) getActivity()).nameUser = "unknown";
                    }
                    ((MainActivity) getActivity()).onClickDialogSaveResultToDB();
                }
                // The two modes are checked separately, so if neither button is checked nothing is
                // saved, yet the dialog still closes.
                if (rdB2.isChecked()) {
                    // With no saved player to pick, the result is saved as "unknown", like an empty name.
                    ((MainActivity) getActivity()).nameUser = spUsers.getSelectedItem() == null ? "unknown" : spUsers.getItemAtPosition(spUsers.getSelectedItemPosition()).toString();
                    ((MainActivity) getActivity()).onClickDialogSaveResultToDB();
                }
                getDialog().dismiss();
            }
        });
        v.findViewById(R.id.btDialogWinResultCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel closes without changing nameUser or saving.
                getDialog().cancel();
            }
        });

        return v;
    }
    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        // The window spans the host's full width and half its height; a 1080 by 1920 host gives a
        // 1080 by 960 window.
        window.setLayout((int) ((MainActivity) getActivity()).width, (int) (((MainActivity) getActivity()).height / 2f));
        window.setGravity(Gravity.CENTER);
    }
}
