package com.obmevia.foodsafe.ui.gov.main;

import com.obmevia.foodsafe.ui.business.mine.BusinessChangePwdActivity;

/**
 * The supervisor's change of password: the business screen, sent with the supervisor's user type.
 */
public class ChangePwdActivity extends BusinessChangePwdActivity {

    @Override
    protected int getUserType() {
        return 0;
    }
}
