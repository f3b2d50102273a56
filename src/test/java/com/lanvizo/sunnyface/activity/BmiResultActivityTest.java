/*
 * Starts the BMI result screen with the same extras its caller sends: the localized sex label,
 * plus waistline, height and weight as strings with units. It reads back the BMI text and the band
 * title joined by " / ". The cases pin the band edges after rounding to one decimal, and the waist
 * threshold that differs by sex.
 */
package com.lanvizo.sunnyface.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanvizo.sunnyface.AppTest;
import com.lanvizo.sunnyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BmiResultActivityTest extends AppTest {

	/** The BMI and band title shown for what BmiBmrActivity sends. */
	private String shown(int sex, String waistline, String height, String weight) {
		// The sex extra is the label text from resources, not the resource id, so the activity
		// receives the same string it would at run time.
		Intent intent = new Intent(context, BmiResultActivity.class).putExtra("sex", context.getString(sex))
				.putExtra("waistline", waistline).putExtra("height", height).putExtra("weight", weight);
		BmiResultActivity result = Robolectric.buildActivity(BmiResultActivity.class, intent).setup().get();
		return IndexComputerActivityTest.text(result, R.id.tv_bmi_content_result) + " / "
				+ IndexComputerActivityTest.text(result, R.id.tv_bmi_result1);
	}

	@Test
	public void bandsFollowTheRoundedBmiAndTheWaistlineOfEachSex() {
		// 47 / 1.60^2 = 18.36, shown as 18.4 and below the normal band.
		assertEquals("BMI 18.4 / Underweight", shown(R.string.sex_man, "80cm", "160cm", "47kg"));
		// 71 / 1.72^2 = 23.9995 is rounded up into the overweight band
		assertEquals("BMI 24.0 / Overweight", shown(R.string.sex_man, "80cm", "172cm", "71kg"));
		// 69 / 1.57^2 = 69 / 2.4649 = 27.99, which rounds to 28.0 and lands in the obese band.
		assertEquals("BMI 28.0 / Obese", shown(R.string.sex_man, "80cm", "157cm", "69kg"));
		// a waistline of 82 cm is wide for a woman (from 80), not for a man (from 85)
		assertEquals("BMI 22.9 / Normal weight", shown(R.string.sex_man, "82cm", "175cm", "70kg"));
		// The BMI is the same, 70 / 1.75^2 = 22.86, so only the sex label changes the title here.
		assertEquals("BMI 22.9 / Normal weight, but a wide waist", shown(R.string.sex_woman, "82cm", "175cm", "70kg"));
	}
}
