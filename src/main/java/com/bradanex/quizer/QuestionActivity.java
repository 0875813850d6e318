/*
 * Shows one page of quiz questions that the caller packs into the launching intent, and returns
 * the chosen answers through that same intent as the activity result. onCreate reads the page's
 * questions and builds one of two layouts: a radio group per question with dividers and a Next or
 * Score button, or a column of answer buttons where one tap answers and closes the page. In radio
 * mode showNext writes the checked ids, which are answer indexes, back into the intent.
 * onSaveInstanceState keeps the checks across recreation, and onCreate merges them into the
 * questions before the groups are built.
 */
package com.bradanex.quizer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradanex.findrisk.R;
import com.bradanex.quiz.Answer;
import com.bradanex.quiz.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends Activity {
    private final int CONTROL_COUNT = 1;
    /**
     * Holds the page's questions in intent order, so a list position equals the q_index used in
     * extra keys and view tags.
     */
    List<Question> questions = new ArrayList<Question>();
    int pageCount;
    int currentPage;
    int theme_id;
    QuizManager.questionActivityType questionActivityType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent iQuize = getIntent();
        // With no theme extra the purple theme is used. setTheme runs before super.onCreate and
        // setContentView so the layout is inflated with it.
        theme_id = iQuize.getIntExtra("theme", R.style.purple_theme);
        setTheme(theme_id);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_view);
        // ating kontrolu
        LinearLayout llQuestions = (LinearLayout) findViewById(R.id.llQuestions);
        // ter apie kiek klausimu bus aptariama
        int QuestionCount = iQuize.getIntExtra("QuestionCount", 0);

        // A page count of 0 leaves the page label untouched.
        pageCount = iQuize.getIntExtra("PageCount", 0);
        currentPage = iQuize.getIntExtra("CurrentPage", 0);
        // The caller sends a zero-based page index, made one-based here for display and for the
        // last-page test. For example, index 2 of 3 pages becomes 3, so the button reads Score and
        // the label reads 3/3.
        currentPage++;
        questionActivityType = (QuizManager.questionActivityType) iQuize.getSerializableExtra("questionActivityType");

        // Kitas mygtukas
        Button btnNext = (Button) findViewById(R.id.btnNext);
        // In button mode nothing is set on other pages because the button is hidden further down.
        if (pageCount == currentPage) {
            btnNext.setText(R.string.btnScore);
        } else {
            if (questionActivityType == questionActivityType.RADIO_GROUP) {
                btnNext.setText(R.string.btnNextItems);
            }
        }

        if (pageCount > 0) {
            TextView tvPage = (TextView) findViewById(R.id.tvPage);
            tvPage.setText(String.valueOf(currentPage) + "/" + String.valueOf(pageCount));
        }

        // The divider color is read from the applied theme, so each design can give its own color;
        // the resolved data is used directly as the color.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.dividerColor, typedValue, true);

        final int dividerColor = typedValue.data;

        // peradinti klausymus is perduotu parametru
        for (int q_index = 0; q_index < QuestionCount; q_index++) {
            // Questions arrive as Question0, Question1 and so on; the same keys are reused when
            // answers are written back.
            Question question = (Question) iQuize.getSerializableExtra("Question" + String.valueOf(q_index));
            // A recreated page (after a rotation, say) checks again what onSaveInstanceState saved.
            if (savedInstanceState != null) {
                question.setSelectedAnswer(savedInstanceState.getInt("Question" + String.valueOf(q_index), question.getSelectedAnswer()));
            }
            questions.add(question);
            TextView tvQuestion = new TextView(this);
            tvQuestion.setText(question.display);
            tvQuestion.setTypeface(null, Typeface.BOLD);

            // This placeholder keeps vAnswers non-null when the mode is neither RADIO_GROUP nor
            // BUTTON; an empty view is then added.
            View vAnswers = new View(getBaseContext());

            if (questionActivityType == questionActivityType.RADIO_GROUP) {
                vAnswers = createRadioGroupAnswers(q_index, question);
            } else if (questionActivityType == questionActivityType.BUTTON) {
                // In button mode, top padding and a bottom margin separate each question's button
                // column, and Next is hidden because a tap answers the question.
                tvQuestion.setPadding(0, 25, 0, 0);
                LinearLayout.LayoutParams bLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                bLayoutParams.setMargins(3, 3, 3, 20);
                tvQuestion.setLayoutParams(bLayoutParams);
                vAnswers = createButtonAnswer(q_index, question);
                btnNext.setVisibility(View.GONE);
            }

            llQuestions.addView(tvQuestion);
            llQuestions.addView(vAnswers);
            // Dividers go only between questions, never after the last one; with three questions
            // they follow indexes 0 and 1.
            if (questionActivityType == questionActivityType.RADIO_GROUP
                    && q_index < QuestionCount - 1) {
                View v = new View(this);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 3);
                ll.setMargins(25, 25, 25, 25);
                v.setLayoutParams(ll);
                v.setBackgroundColor(dividerColor);

                llQuestions.addView(v);
            }
        }
    }

    /**
     * Each button's id is the answer's index in the question and its tag is the question's index
     * on this page. The click handler reads both back.
     */
    private View createButtonAnswer(int q_index, Question question) {
        LinearLayout llAnswers = new LinearLayout(getBaseContext());
        llAnswers.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < question.answersCount(); i++) {
            Answer currentAnswer = question.getAnswerByIndex(i);
            Button bAnswer = new Button(this, null);
            bAnswer.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            bAnswer.setText(currentAnswer.display);
            bAnswer.setId(i);
            bAnswer.setTag(q_index);

            LinearLayout.LayoutParams bLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bLayoutParams.setMargins(3, 5, 3, 5);
            bAnswer.setLayoutParams(bLayoutParams);
            bAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped question is replaced in the launching intent. Any other
                    // questions on the page go back exactly as they arrived.
                    Intent iQuize = getIntent();
                    int question_index = (Integer) v.getTag();
                    int answer_index = v.getId();
                    Question question = questions.get(question_index);
                    // The button's id is its answer index, so it becomes the selected answer
                    // directly.
                    question.setSelectedAnswer(answer_index);
                    iQuize.putExtra("Question" + String.valueOf(question_index), question);
                    // jeigu buvo paspaustas mygtukas/pasirinktas atsakymas
                    setResult(RESULT_OK, iQuize);
                    finish();
                }
            });
            llAnswers.addView(bAnswer);
        }
        return llAnswers;
    }

    /**
     * The "rg_<index>" tag is the only way showNext finds this group. Button ids are answer
     * indexes, so the checked id is the answer's index in the question.
     */
    private RadioGroup createRadioGroupAnswers(int q_index, Question question) {
        RadioGroup rgAnswers = new RadioGroup(getBaseContext());
        rgAnswers.setTag("rg_" + String.valueOf(q_index));
        for (int i = 0; i < question.answersCount(); i++) {
            Answer currentAnswer = question.getAnswerByIndex(i);
            RadioButton rbAnswer = new RadioButton(this);
            rbAnswer.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rbAnswer.setText(currentAnswer.display);
            rbAnswer.setId(i);
            // Ids repeat from group to group, so Android's own state would check the wrong
            // buttons. The page saves its checked answers itself.
            rbAnswer.setSaveEnabled(false);
            // The answer merged in onCreate is pre-checked here. An index outside the answers'
            // range, such as the -1 NO_ID saved for an unanswered group, checks nothing.
            if (question.getSelectedAnswer() == i) {
                rbAnswer.setChecked(true);
            }
            rgAnswers.addView(rbAnswer);
        }
        return rgAnswers;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LinearLayout llQuestions = (LinearLayout) findViewById(R.id.llQuestions);
        // Saves each group's checked id under the same Question<i> key that onCreate reads back.
        // In button mode no view has an rg_ tag, so nothing is saved.
        for (int q_index = 0; q_index < questions.size(); q_index++) {
            RadioGroup rgAnswers = (RadioGroup) llQuestions.findViewWithTag("rg_" + String.valueOf(q_index));
            if (rgAnswers != null) {
                outState.putInt("Question" + String.valueOf(q_index), rgAnswers.getCheckedRadioButtonId());
            }
        }
    }

    public void showNext(View target) {
        Intent iQuize = getIntent();
        LinearLayout llQuestions = (LinearLayout) findViewById(R.id.llQuestions);
        Boolean allAnswered = true;
        // peradinti klausymus is perduotu parametru
        for (int q_index = 0; q_index < questions.size() && allAnswered; q_index++) {
            Question question = questions.get(q_index);
            RadioGroup rgAnswers = (RadioGroup) llQuestions.findViewWithTag("rg_" + String.valueOf(q_index));
            int checked_id = rgAnswers.getCheckedRadioButtonId();
            // NO_ID means nothing is checked. Questions before this one have already been written
            // into the intent, but no result is set until every question is answered.
            if (checked_id == View.NO_ID) {
                allAnswered = false;
            } else {
                // Radio button ids were set to answer indexes, so the checked id is the answer
                // index.
                question.setSelectedAnswer(checked_id);
                iQuize.putExtra("Question" + String.valueOf(q_index), question);
            }
        }

        if (allAnswered) {// jeigu visi atsakymai pazymeti
            // The result is RESULT_OK, with the intent carrying every question on the page;
            // QuizManager reads them back by the same Question<i> keys.
            setResult(RESULT_OK, iQuize);
            finish();
        } else {
            // The page stays open with its checks intact, so the user can finish and press the
            // button again.
            Toast.makeText(getBaseContext(), R.string.eNotSelected, Toast.LENGTH_LONG).show();
        }
    }
}
