/*
 * Shows the finished quiz: a list of each question with its chosen answer and score, the result
 * text chosen by the total score, and an analytics screen view plus a Result event carrying the
 * title and score. share sends that result's share text, with a web line added, to the
 * ShareOnFacebook screen.
 */
package com.bradanex.quizer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bradanex.findrisk.R;
import com.bradanex.findrisk.ShareOnFacebook;
import com.bradanex.findrisk.findriskApp;
import com.bradanex.quiz.Quiz;

public class ResultActivity extends Activity {
    Quiz quiz;
    int theme_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent iQuize = getIntent();
        quiz = (Quiz) iQuize.getSerializableExtra("Quiz");
        // The theme id comes from QuizManager and defaults to purple; it is set before
        // super.onCreate so the layout uses it.
        theme_id = iQuize.getIntExtra("theme", R.style.purple_theme);
        setTheme(theme_id);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_view);

        ListView resultList = (ListView) findViewById(R.id.resultList);
        ResultAdapter resultAdapter = new ResultAdapter(this, R.layout.resultitem, quiz.getAllQuestions());
        resultList.setAdapter(resultAdapter);
        TextView tvResult = (TextView) findViewById(R.id.tvResult);
        // The total score chooses the result whose display text is shown; the same score is sent
        // below as the event value.
        tvResult.setText(quiz.getResult(quiz.getScore()).display);

        // Get tracker.
        findriskApp application = (findriskApp) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("QuizEnd~" + quiz.Title());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Quiz")
                .setAction("Result")
                .setLabel(quiz.Title())
                .setValue(quiz.getScore())
                .build());

    }

    public void share(View target) {
        String shareText = quiz.getResult(quiz.getScore()).share;
        // The result's share text is followed by a new line and the shareWeb string in brackets.
        shareText += "\n[ " + getString(R.string.shareWeb) + " ]";

        Intent postOnFacebookWallIntent = new Intent(
                ResultActivity.this, ShareOnFacebook.class);
        postOnFacebookWallIntent.putExtra("facebookMessage",
                shareText);
        startActivity(postOnFacebookWallIntent);
    }

}
