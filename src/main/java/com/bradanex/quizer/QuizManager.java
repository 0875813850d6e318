/*
 * Runs a quiz screen by screen. It shows the title and description, starts one QuestionActivity
 * per page, copies each returned page's answers into the quiz, then moves on to the next page or
 * to ResultActivity. nextQuestionPage is the shared cursor: showQuestion sends that page, and
 * onActivityResult advances it on RESULT_OK or steps it back on a cancel without data. Both the
 * cursor and the quiz are saved and restored across recreation. The quiz's design type chooses the
 * theme for this screen and for every screen it launches.
 */
package com.bradanex.quizer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bradanex.findrisk.R;
import com.bradanex.findrisk.findriskApp;
import com.bradanex.quiz.Question;
import com.bradanex.quiz.Quiz;

import java.util.List;

public class QuizManager extends Activity {

    /**
     * Chooses how a page collects answers: radio groups confirmed with a button, or answer buttons
     * where one tap finishes the page.
     */
    public enum questionActivityType {
        RADIO_GROUP,
        BUTTON
    }

    Quiz quiz;
    /**
     * Zero-based index of the page being shown or about to be shown.
     */
    Integer nextQuestionPage = 0;
    questionActivityType questionActivityType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent iQuize = getIntent();
        quiz = (Quiz) iQuize.getSerializableExtra("quiz");
        // A recreated screen (after a rotation, say) goes on with the answers and page it saved.
        if (savedInstanceState != null) {
            quiz = (Quiz) savedInstanceState.getSerializable("quiz");
            nextQuestionPage = savedInstanceState.getInt("nextQuestionPage");
        }

        // The theme is set before super.onCreate so the layout uses it.
        setTheme(new DesignConverter().Themes.get(quiz.DesignType()));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_manager);

        // The mode comes from the launching intent, not from saved state, and is passed unchanged
        // to each page.
        questionActivityType = (questionActivityType) iQuize.getSerializableExtra("questionActivityType");
        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvDescription.setText(quiz.Description());
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(quiz.Title());

        // Get tracker.
        findriskApp application = (findriskApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("QuizStart~" + quiz.Title());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("quiz", quiz);
        outState.putInt("nextQuestionPage", nextQuestionPage);
    }

    public void startQuiz(View target) {
        showQuestion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent outputIntent) {
        super.onActivityResult(requestCode, resultCode, outputIntent);
        if (outputIntent != null) {
            if (resultCode == RESULT_OK) {
                // Reads as many Question<i> extras as the current page holds. Each is matched to
                // the quiz by id rather than by position, so the quiz's own question objects
                // receive the answer.
                int questionCount = quiz.questions.getPage(nextQuestionPage).size();

                for (int i = 0; i < questionCount; i++) {
                    Question q = (Question) outputIntent.getSerializableExtra("Question" + String.valueOf(i));
                    quiz.getQuestionById(q.id).setSelectedAnswer(q.getSelectedAnswer());
                }

                // For example, with 3 pages, returning from page index 2 makes the cursor 3, which
                // is not below PageCount; the cursor resets to 0 and the result screen opens.
                nextQuestionPage++;
                if (quiz.PageCount() > nextQuestionPage) {
                    showQuestion();
                } else {
                    nextQuestionPage = 0;
                    showResult();
                }
            }
        } else if (resultCode == RESULT_CANCELED && nextQuestionPage > 0) {
            nextQuestionPage--;
            showQuestion();
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }


    }

    private void showResult() {
        Intent iQuiz = new Intent(getBaseContext(), ResultActivity.class);
        iQuiz.putExtra("Quiz", quiz);
        iQuiz.putExtra("theme", new DesignConverter().Themes.get(quiz.DesignType()));
        startActivityForResult(iQuiz, nextQuestionPage);

    }

    private void showQuestion() {
        Intent iQuestion = new Intent(getBaseContext(), QuestionActivity.class);
        // Each question goes in its own Question<i> extra. CurrentPage is sent zero-based, and the
        // page adds one for display.
        List<Question> questions = quiz.questions.getPage(nextQuestionPage);
        iQuestion.putExtra("QuestionCount", questions.size());
        iQuestion.putExtra("theme", new DesignConverter().Themes.get(quiz.DesignType()));

        for (int i = 0; i < questions.size(); i++) {
            iQuestion.putExtra("Question" + String.valueOf(i), questions.get(i));
        }
        iQuestion.putExtra("PageCount", quiz.questions.PageCount());
        iQuestion.putExtra("CurrentPage", nextQuestionPage);
        iQuestion.putExtra("questionActivityType", questionActivityType);
        startActivityForResult(iQuestion, nextQuestionPage);

    }
}
