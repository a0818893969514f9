/*
 * Callback for a tapped photo, which is identified only by its position index.
 */
package com.mivorio.dev741887.app968112;

public interface PhotoClickListener {
    void onPhotoClick(int index);
}
