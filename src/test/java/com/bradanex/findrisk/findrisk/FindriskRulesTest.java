/*
 * Checks the scoring rules of findrisk without Android: the points for age, BMI and waist on both
 * sides of each limit, the sum of all answers, and the band a total falls in. It also checks the
 * list of changes from calculateModifiedPoints. Each test sets the public fields of a new findrisk
 * directly and reads the results back.
 */
package com.bradanex.findrisk.findrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradanex.findrisk.findrisk.findrisk._diabetInFamily;
import com.bradanex.findrisk.findrisk.findrisk._findRiskClass;
import com.bradanex.findrisk.findrisk.findrisk._sex;
import com.bradanex.findrisk.findrisk.findrisk._yesNo;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

public class FindriskRulesTest {

	/** Born the given number of years ago, give or take a day. */
	private static findrisk bornYearsAgo(int years, int days) {
		// Shifts bornDate back by the years and then by the days. A positive day offset leaves the
		// birthday one day ahead, so {45, 1} expects age 44.
		findrisk fr = new findrisk();
		fr.bornDate.add(Calendar.YEAR, -years);
		fr.bornDate.add(Calendar.DAY_OF_MONTH, days);
		return fr;
	}

	@Test
	public void agePointsStepUpAt45_55And65() {
		// Rows are {years, days, age, points}: 0 points below 45, 2 from 45, 3 from 55 and 4 from
		// 65.
		int[][] yearsDaysAgePoints = {{45, 1, 44, 0}, {45, -1, 45, 2}, {55, 1, 54, 2}, {55, -1, 55, 3},
				{65, 1, 64, 3}, {65, -1, 65, 4}};
		for (int[] c : yearsDaysAgePoints) {
			findrisk fr = bornYearsAgo(c[0], c[1]);
			assertEquals(c[2], fr.age());
			assertEquals(c[3], fr.calculateAgePoint());
		}
	}

	@Test
	public void bmiPointsStepUpAt25AndAbove30() throws Exception {
		findrisk fr = new findrisk();
		fr.height = 200;
		// At 200 cm, weight / 4 is the BMI: 99 gives 24.75 and 0 points, 100 gives exactly 25 and
		// 1, 120 gives exactly 30 and still 1, and 121 gives 30.25 and 3.
		int[][] weightPoints = {{99, 0}, {100, 1}, {120, 1}, {121, 3}};
		for (int[] c : weightPoints) {
			fr.weight = c[0];
			assertEquals(c[1], fr.calculateBMIPoint());
		}
		// A zero height is expected to score the top 3 points.
		fr.height = 0;
		assertEquals(3, fr.calculateBMIPoint());
	}

	@Test
	public void waistPointsHaveTheirOwnLimitsForEachSex() {
		findrisk fr = new findrisk();
		// Until sex is set, the male limits apply: 0 points below 94 cm, 3 up to 102 and 4 from
		// 103; the female limits sit at 80 and 89.
		int[][] maleWaistPoints = {{93, 0}, {94, 3}, {102, 3}, {103, 4}};
		int[][] femaleWaistPoints = {{79, 0}, {80, 3}, {88, 3}, {89, 4}};
		for (int[] c : maleWaistPoints) {
			fr.belly = c[0];
			assertEquals(c[1], fr.calculateBellyPoint());
		}
		fr.sex = _sex.female;
		for (int[] c : femaleWaistPoints) {
			fr.belly = c[0];
			assertEquals(c[1], fr.calculateBellyPoint());
		}
	}

	@Test
	public void answersAddTheirPointsAndTheTotalFallsInItsBand() {
		findrisk fr = bornYearsAgo(30, 0);
		fr.weight = 60;
		fr.belly = 80;
		fr.workout = _yesNo.yes;
		fr.fruit = _yesNo.yes;
		assertEquals(0, fr.calculatePoints());
		fr.diabetInFamily = _diabetInFamily.farRelations;
		assertEquals(3, fr.calculatePoints());
		fr.diabetInFamily = _diabetInFamily.closeRelations;
		// A close relative with diabetes counts 5 points and a distant one 3.
		assertEquals(5, fr.calculatePoints());
		fr.highBloodSugar = _yesNo.yes;
		fr.medicine = _yesNo.yes;
		fr.workout = _yesNo.no;
		fr.fruit = _yesNo.no;
		// From 5, high blood sugar, medicine, no workout and no fruit add the other 10 points.
		assertEquals(15, fr.calculatePoints());

		_findRiskClass[] bands = {_findRiskClass.below7, _findRiskClass.below12, _findRiskClass.below15,
				_findRiskClass.below21, _findRiskClass.over20};
		// findRiskClass maps any total passed to it, not only this person's; rows {points, band
		// index} check both sides of each band limit.
		int[][] pointsBand = {{6, 0}, {7, 1}, {11, 1}, {12, 2}, {14, 2}, {15, 3}, {20, 3}, {21, 4}};
		for (int[] c : pointsBand) {
			assertEquals(bands[c[1]], fr.findRiskClass(c[0]));
		}
	}

	@Test
	public void suggestionsLowerTheBand_highestPointsFirst_andNoneAtTheLowestBand() {
		// Age 50 gives 2 points and a 95 cm female waist gives 4; with the other answers the total
		// lands in below21.
		findrisk fr = bornYearsAgo(50, -1);
		fr.sex = _sex.female;
		fr.weight = 95;
		fr.belly = 95;
		fr.medicine = _yesNo.yes;
		fr.diabetInFamily = _diabetInFamily.farRelations;
		_findRiskClass current = fr.findRiskClass(fr.calculatePoints());
		assertEquals(_findRiskClass.below21, current);

		List<findrisk.changables> suggestions = fr.calculateModifiedPoints();
		// Each of the 30 suggestions must reach a lower band than now and must come in
		// non-increasing order of corrected points.
		assertEquals(30, suggestions.size());
		boolean waist79 = false;
		boolean waist88 = false;
		for (int i = 0; i < suggestions.size(); i++) {
			findrisk.changables c = suggestions.get(i);
			assertTrue(c.FindRiskClass().compareTo(current) < 0);
			assertTrue(i == 0 || suggestions.get(i - 1).CorrectedPoints() >= c.CorrectedPoints());
			waist79 |= c.advisedBelly == 79;
			waist88 |= c.advisedBelly == 88;
		}
		// 79 and 88 are the largest female waists in the 0-point and 3-point ranges, and both must
		// be advised somewhere.
		assertTrue(waist79 && waist88);
		findrisk.changables last = suggestions.get(29);
		assertEquals(75, last.advisedWeight);
		assertEquals(20, last.weightChangedValue());
		assertEquals(16, last.bellyChangedValue());
		// The last suggestion cuts weight from 95 to 75 and waist from 95 to 79, and the changed
		// values are those differences, 20 and 16.
		assertEquals(4, last.PercentChanged());

		findrisk low = bornYearsAgo(30, 0);
		low.weight = 60;
		// A 30-year-old at 60 kg with the other fields left unset gets an empty list.
		assertTrue(low.calculateModifiedPoints().isEmpty());
	}
}
