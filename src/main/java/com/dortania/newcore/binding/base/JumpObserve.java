/*
 * Observes jump requests but does nothing with them, since onChanged is empty.
 */
package com.dortania.newcore.binding.base;

import androidx.lifecycle.Observer;

public class JumpObserve implements Observer<JumpLiveData.JumpRequest> {

    @Override
    public void onChanged(JumpLiveData.JumpRequest bean) {

    }
}
