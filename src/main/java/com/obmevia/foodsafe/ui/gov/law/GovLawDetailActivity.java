package com.obmevia.foodsafe.ui.gov.law;

import com.obmevia.foodsafe.ui.business.law.LawDetailActivity;

/**
 * A law or notice opened from the supervisor's law list: the business law detail, in the
 * supervisor's (blue) theme that the manifest gives it.
 */
public class GovLawDetailActivity extends LawDetailActivity {
}
