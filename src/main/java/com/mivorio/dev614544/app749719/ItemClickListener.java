/*
 * Callback for a tap on a photo, given the photo's position index.
 */
package com.mivorio.dev614544.app749719;

public interface ItemClickListener {

    void onPhotoClick(int index);
}
