/*
 * Carries one passport string, with @Keep stopping the shrinker from removing or renaming it.
 */
package com.galrotia.meihaowmsj.bean;

import androidx.annotation.Keep;

@Keep
public class LoginFinishBean {

    public String passport;

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

}
