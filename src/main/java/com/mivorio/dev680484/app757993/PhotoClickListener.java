package com.mivorio.dev680484.app757993;

/**
 * Told when a photo of the index is tapped.
 */
public interface PhotoClickListener {
    void openPhoto(int position);
}
