/*
 * Adapts the quiz's questions to the result list, filling each row with the question text, the
 * text of its selected answer and that answer's score.
 */
package com.bradanex.quizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bradanex.findrisk.R;
import com.bradanex.quiz.Answer;
import com.bradanex.quiz.Question;

import java.util.List;

public class ResultAdapter extends ArrayAdapter<Question> {
    public ResultAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public ResultAdapter(Context context, int resource, List<Question> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled row is reused when one is given. Otherwise resultitem is inflated, whatever
        // resource id the constructor received.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.resultitem, null);
        }

        Question currentQuestion = getItem(position);
        // Relies on the selected index the question pages stored to choose the answer shown in
        // this row.
        Answer currentAnswer = currentQuestion.getAnswerByIndex(currentQuestion.getSelectedAnswer());
        String questionText = currentQuestion.display;
        String answerText = currentAnswer.display;
        // The answer's score is shown as its decimal string.
        String scoreText = String.valueOf(currentAnswer.score);
        TextView tvQuestion = (TextView) v.findViewById(R.id.riQuestion);
        TextView tvAnswer = (TextView) v.findViewById(R.id.riAnswer);
        TextView tvScore = (TextView) v.findViewById(R.id.riScore);
        tvQuestion.setText(questionText);
        tvAnswer.setText(answerText);
        tvScore.setText(scoreText);

        return v;
    }
}
