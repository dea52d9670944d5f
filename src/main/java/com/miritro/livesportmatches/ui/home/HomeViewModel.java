/*
 * Holds one String as MutableLiveData and hands it out only as read-only LiveData, so observers
 * cannot set it.
 */
package com.miritro.livesportmatches.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    private final MutableLiveData<String> mText = new MutableLiveData<>();

    public LiveData<String> getText() {
        return mText;
    }
}
