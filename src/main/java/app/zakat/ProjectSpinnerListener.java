/*
 * Reacts to choices in a dialog spinner by having the helper show or hide two labels and two
 * inputs to suit the chosen item. It then stores the item's text as the helper's current
 * selection. The text is read from the adapter at the selected position, so the same string
 * decides both the field layout and the stored value.
 */
package app.zakat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

public final class ProjectSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ZakatDialogHelper owner;
    public final TextView label1;
    public final TextView label2;
    public final EditText firstInput;
    public final EditText secondInput;

    public ProjectSpinnerListener(ZakatDialogHelper zakatDialogHelper, TextView textView, TextView textView2, EditText editText, EditText editText2) {
        this.owner = zakatDialogHelper;
        this.label1 = textView;
        this.label2 = textView2;
        this.firstInput = editText;
        this.secondInput = editText2;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        String obj = adapterView.getItemAtPosition(i).toString();
        ZakatDialogHelper zakatDialogHelper = this.owner;
        zakatDialogHelper.getClass();
        ZakatDialogHelper.applyFieldVisibility(obj, this.label1, this.label2, this.firstInput, this.secondInput);
        zakatDialogHelper.selectedItem = obj;
    }

    /**
     * Clearing the selection keeps the last stored item and the field layout it set.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
