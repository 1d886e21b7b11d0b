/*
 * Checks that AudioItem's Parcelable round trip carries no data. Reading from an empty parcel
 * yields an item, writing that item adds nothing, and CREATOR.newArray makes an array of the
 * requested length.
 */
package com.mivorio.dev614544.app749719;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {

    @Test
    public void parcelRoundTripWritesNothingAndReadsAnItem() {
        Parcel parcel = Parcel.obtain();
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);

        assertEquals(0, parcel.dataSize());
        // Rewinds to the start, so the second read begins where the write began.
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
        parcel.recycle();
    }
}
