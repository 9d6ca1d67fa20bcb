/*
 * Saves one boolean in a Parcel together with the superclass state.
 */
package app.state2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.f3_2;

import savedstate.AbsSavedState;

public final class SavedBoolState extends AbsSavedState {
    public static final Parcelable.Creator<SavedBoolState> CREATOR = new f3_2(7);
    public boolean value;

    public SavedBoolState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        value = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The superclass state goes first and the flag follows as 1 or 0; the constructor reads
        // the int after super, so the two orders must stay matched.
        parcel.writeParcelable(superState, i);
        parcel.writeInt(value ? 1 : 0);
    }
}
