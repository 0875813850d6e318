/*
 * Maps each quiz design type to a theme style and a button drawable, held as two enum-keyed lookup
 * tables that the constructor fills. QuizManager builds a fresh instance for each lookup. It
 * applies the theme to itself and passes it on to the question and result screens.
 */
package com.bradanex.quizer;

import com.bradanex.findrisk.R;
import com.bradanex.quiz.Quiz;

import java.util.EnumMap;

public class DesignConverter {
    public EnumMap<Quiz.quizDesignType, Integer> Themes = new EnumMap<Quiz.quizDesignType, Integer>(Quiz.quizDesignType.class);
    public EnumMap<Quiz.quizDesignType, Integer> Buttons = new EnumMap<Quiz.quizDesignType, Integer>(Quiz.quizDesignType.class);

    /**
     * Each design type is put into both maps together, so Themes and Buttons hold the same keys.
     */
    public DesignConverter() {
        Themes.put(Quiz.quizDesignType.NONE, R.style.purple_theme);
        Buttons.put(Quiz.quizDesignType.NONE, R.drawable.purple_button);
        Themes.put(Quiz.quizDesignType.AIR, R.style.airTheme);
        Buttons.put(Quiz.quizDesignType.AIR, R.drawable.air_button);
        Themes.put(Quiz.quizDesignType.SILVER, R.style.silverTheme);
        Buttons.put(Quiz.quizDesignType.SILVER, R.drawable.silver_button);
        Themes.put(Quiz.quizDesignType.BONE, R.style.boneTheme);
        Buttons.put(Quiz.quizDesignType.BONE, R.drawable.bone_button);
        Themes.put(Quiz.quizDesignType.GLASS, R.style.glassTheme);
        Buttons.put(Quiz.quizDesignType.GLASS, R.drawable.glass_button);
        Themes.put(Quiz.quizDesignType.GREEN, R.style.greenTheme);
        Buttons.put(Quiz.quizDesignType.GREEN, R.drawable.green_button);
    }
}
