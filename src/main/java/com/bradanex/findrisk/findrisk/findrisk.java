/*
 * Holds one person's answers as public fields and turns them into a point total. Age, BMI and
 * waist are each mapped to 0 to 4 points, the yes/no and family answers add fixed points, and
 * findRiskClass sorts the total into five ordered bands. calculateModifiedPoints tries
 * combinations of the four answers a person can change (fruit, workout, weight and waist), built
 * by the change helpers. Each combination is scored through the inner changables class, which
 * calls back into this instance's calculatePoints, and those that reach a lower band are kept in
 * sorted order. The class is Serializable, so it can travel as an intent extra.
 */
package com.bradanex.findrisk.findrisk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class findrisk implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public enum _diabetInFamily{no, closeRelations, farRelations};
	
	public enum _findRiskClass { below7, below12, below15, below21, over20 };
	public enum _sex{male, female};
	public enum _yesNo{yes, no};
	
	/**
	 * It defaults to the current moment, so age() starts at 0.
	 */
	public Calendar bornDate = Calendar.getInstance();
	public int belly = 90;
	public int weight = 80;
	public int height = 175;
	public _sex sex = _sex.male;
	public _yesNo workout = _yesNo.no;
	public _yesNo fruit = _yesNo.no;
	public _yesNo medicine = _yesNo.no;
	public _yesNo highBloodSugar = _yesNo.no;
	public _diabetInFamily diabetInFamily = _diabetInFamily.no;
	
	
	/**
	 * Upper bounds are exclusive: 6 gives below7, 7 gives below12 and 20 gives below21, while 21
	 * or more gives over20.
	 */
	public _findRiskClass findRiskClass (int points) {
		return	(points<7)?_findRiskClass.below7:
			(points<12)?_findRiskClass.below12:
			(points<15)?_findRiskClass.below15:
			(points<21)?_findRiskClass.below21:
				_findRiskClass.over20;
	}
	
	public double bmi() throws Exception {
		return bmi(height,weight);
	}

	/**
	 * With 175 cm and 80 kg: 1.75² = 3.0625 and 80 / 3.0625 ≈ 26.12. A height of 0 returns 100
	 * instead of dividing, which scores the top BMI points.
	 */
	private double bmi(int _height, int _weight) {
		double heightInMeters = (_height / 100.0);
		return (_height!=0)?_weight / (heightInMeters * heightInMeters):100;
	}
	
	/**
	 * Takes the difference in calendar years, then subtracts one if this year's birthday is still
	 * ahead; a year difference of 50 with the birthday still to come gives 49.
	 */
	public int age() {
		Calendar now = Calendar.getInstance();
		int diff = now.get(Calendar.YEAR) - bornDate.get(Calendar.YEAR);
		Calendar _thisBirthDay = (Calendar) bornDate.clone();
		_thisBirthDay.set(Calendar.YEAR, _thisBirthDay.get(Calendar.YEAR)
				+ diff);
		if (_thisBirthDay.after(now)) {
			diff--;
		}	
		return diff;
	}
	
	/**
	 * Bands: under 45 gives 0, 45–54 gives 2, 55–64 gives 3, and 65 or more gives 4. age() is
	 * recomputed for each test.
	 */
	public int calculateAgePoint() {
		int points=0;
		if (age()<45) {
			points=0;
		} else {
			if (age()<55) {
				points=2;
			} else {
				if (age()<65) {
					points=3;
				} else {
					points=4;
				}
			}
		}
		return points;
	}
	
	public int calculateBMIPoint() throws Exception {
		return calculateBMIPoint(weight);
	}
	
	/**
	 * BMI under 25 gives 0, 25 up to and including 30 gives 1, and above 30 gives 3; the default
	 * 26.12 gives 1.
	 */
	private int calculateBMIPoint(int _weight) {
		int points = 0;
		if (bmi(height, _weight) < 25) {
			points = 0;
		} else {
			if (bmi(height, _weight) <= 30) {
				points = 1;
			} else {
				points = 3;
			}
		}
		return points;
	} 
	
	public int calculateBellyPoint() {
		return calculateBellyPoint(belly);
	}

	/**
	 * For men, under 94 gives 0, 94–102 gives 3 and above 102 gives 4; for women the cut-offs are
	 * 80 and 88. The default 90 for a man gives 0.
	 */
	private int calculateBellyPoint(int _belly) {
		int points = 0;
		if (sex.compareTo(findrisk._sex.male) == 0) {
			if (_belly < 94) {
				points = 0;
			} else {
				if (_belly <= 102) {
					points = 3;
				} else {
					points = 4;
				}
			}
		} else {
			if (_belly < 80) {
				points = 0;
			} else {
				if (_belly <= 88) {
					points = 3;
				} else {
					points = 4;
				}
			}
		}
		return points;
	} 

	public int calculatePoints() {
		return calculatePoints(belly,weight,workout,fruit);
	}

	/**
	 * Age, blood sugar, medicine and family come from the fields, while the four changeable
	 * answers are parameters, so what-if cases can be scored without changing state. With the
	 * defaults: age 0, BMI 1, waist 0, no workout 2, no fruit 1, for a total of 4.
	 */
	public int calculatePoints(int _belly, int _weight, _yesNo _workout, _yesNo _fruit) {
		int retVal = 0;

		retVal += calculateAgePoint();
		retVal += calculateBMIPoint(_weight);
		retVal += calculateBellyPoint(_belly);
		
		if (highBloodSugar == _yesNo.yes) { retVal += 5; }
		if (_workout == _yesNo.no) { retVal += 2; }
		if (_fruit == _yesNo.no) { retVal += 1; }
		if (medicine == _yesNo.yes) { retVal += 2; }
		
		if (diabetInFamily == findrisk._diabetInFamily.farRelations) {
			retVal += 3;
		} else {
			if (diabetInFamily == findrisk._diabetInFamily.closeRelations) {
				retVal += 5;
			}
		}
		return retVal;
	}

	/**
	 * The list always holds the current weight. If the weight scores BMI points, it adds the
	 * largest whole weight under BMI 25, and if BMI is over 30 it adds the top of the 25–30 band.
	 * At 175 cm: floor(25·3.0625−1) = 75 (BMI 24.5), and floor(30·3.0625) = 91 (BMI 29.7).
	 */
	private ArrayList<Integer> changeWeight() {
		ArrayList<Integer> retVal = new ArrayList<Integer>();
		int currentBMIPoint = 0;
		try {
			currentBMIPoint = calculateBMIPoint();
		} catch (Exception e) {
			//I think it can never happen
			e.printStackTrace();
		}
		
		final float heightInMeters = ((float) height) / 100f;
		final double heightInMetersPow2 = (double) heightInMeters * heightInMeters;
		
		retVal.add(weight);
		if (currentBMIPoint>0) {
			retVal.add(((int)Math.floor(25 * heightInMetersPow2 - 1)));
		}	
		if (currentBMIPoint>1) {
			retVal.add(((int)Math.floor(30 * heightInMetersPow2)));
		}	
		
		return retVal;
	}

	/**
	 * 93/79 is just under the 3-point band, and 102/88 is its inclusive top, so each added value
	 * drops exactly one band.
	 */
	private ArrayList<Integer> changeBelly() {
		ArrayList<Integer> retVal = new ArrayList<Integer>();
		int currentBellyPoint = calculateBellyPoint();
		
		retVal.add(belly);
		if (currentBellyPoint>0) {
			retVal.add(((sex.compareTo(findrisk._sex.male) == 0)? 93 : 79));
		}	
		if (currentBellyPoint>3) {
			retVal.add(((sex.compareTo(findrisk._sex.male) == 0)? 102 : 88));
		}	
		
		return retVal;
		
	}

	/**
	 * yes is always offered, and no is added only when it is the current answer, so the current
	 * value is always in the list. changeWorkout follows the same rule.
	 */
	private ArrayList<_yesNo> changeFruit() {
		ArrayList<_yesNo> retVal = new ArrayList<_yesNo>();
		retVal.add(_yesNo.yes);
		if (fruit == _yesNo.no) {
			retVal.add(_yesNo.no); 
		}
		return retVal;
	}

	private ArrayList<_yesNo> changeWorkout() {
		ArrayList<_yesNo> retVal = new ArrayList<_yesNo>();
		retVal.add(_yesNo.yes);
		if (workout == _yesNo.no) {
			retVal.add(_yesNo.no); 
		}
		return retVal;
	}
	
	/**
	 * One suggested set of answers, kept beside the current waist and weight; it scores through
	 * the enclosing instance, so its fields must be set before the first scoring call.
	 */
	public class changables  {
		public _findRiskClass CurrentClass;
		public _yesNo advisedWorkout = _yesNo.no;
		public _yesNo advisedFruit = _yesNo.no;
		public int advisedBelly = 90;
		public int advisedWeight = 80;
		public int currentBelly = 90;
		public int currentWeight = 80;
		public boolean isWorkoutChanged = false;
		public boolean isFruitChanged = false;
		
		public boolean isBellyChanged() {
			return advisedBelly != currentBelly;
		}

		public boolean isWeightChanged() {
			return advisedWeight != currentWeight;
		}

		public int bellyChangedValue() {
			return currentBelly - advisedBelly;
		}

		public int weightChangedValue() {
			return currentWeight - advisedWeight;
		}
		
		/**
		 * 0 means "not computed yet"; once set, the value no longer follows later changes to the
		 * advised fields. A true total of 0 is simply recomputed each time.
		 */
		private int _correctedPoints = 0;
		public int CorrectedPoints() {
			if (_correctedPoints==0) {
				_correctedPoints = calculatePoints(advisedBelly, advisedWeight, advisedWorkout, advisedFruit);
			}
			return _correctedPoints;
		}
		
		private int _percentChanged = 0;
		/**
		 * getPercent never returns 0, so the cache below is filled only once.
		 */
		private int getPercent(_findRiskClass frc) {
			return		(frc==findrisk._findRiskClass.below7)?1:
							(frc==findrisk._findRiskClass.below12)?4:
							(frc==findrisk._findRiskClass.below15)?17:
							(frc==findrisk._findRiskClass.below21)?33:
								50;
		}
		public int PercentChanged() {
			if (_percentChanged==0) {
				_percentChanged = getPercent(this.FindRiskClass());
			} 
			return _percentChanged;
		}
		
		public _findRiskClass FindRiskClass() {
			return findRiskClass(CorrectedPoints());
		}
	}
		
	/**
	 * Package-private and called by Score. The current band is fixed once before the loops.
	 */
	ArrayList<findrisk.changables> calculateModifiedPoints () {
		ArrayList<findrisk.changables> retVal = new ArrayList<findrisk.changables>();
		final findrisk._findRiskClass currentFindRiskClass = this.findRiskClass(this.calculatePoints());
		for (_yesNo iFruit : this.changeFruit()) {
			for (_yesNo iWorkout : this.changeWorkout()) {
				for (int iWeight : this.changeWeight()) {
					for (int iBelly : this.changeBelly()) {
						// Skips the combination that equals the current answers.
						if (
								iFruit.compareTo(this.fruit)!=0 || 
								iWorkout.compareTo(this.workout)!=0 || 
								iWeight!=this.weight||
								iBelly!=this.belly) {
							final findrisk.changables newItem = this.new changables();
							newItem.advisedBelly = iBelly;
							newItem.advisedFruit = iFruit;
							newItem.advisedWeight = iWeight;
							newItem.advisedWorkout = iWorkout;
							newItem.CurrentClass = currentFindRiskClass;
							newItem.currentBelly = this.belly;
							newItem.currentWeight = this.weight;
							newItem.isFruitChanged = iFruit.compareTo(this.fruit)!=0;
							newItem.isWorkoutChanged = iWorkout.compareTo(this.workout)!=0;
							// All advised fields are set above, before this call caches
							// CorrectedPoints. compareTo < 0 means an earlier, lower enum band.
							if (newItem.FindRiskClass().compareTo(currentFindRiskClass)<0) {
								retVal.add(newItem);
							}
						}
					}
				}
			}
		}
		// Sorts by descending corrected points, so the smallest improvement comes first; e.g. from
		// 13 points, a 12-point option sorts before a 10-point one.
		Collections.sort(retVal, new Comparator<findrisk.changables>() {
            @Override
            public int compare(findrisk.changables s1, findrisk.changables s2) { return s2.CorrectedPoints()-s1.CorrectedPoints(); }
        });
		return retVal;
	}
	
}
