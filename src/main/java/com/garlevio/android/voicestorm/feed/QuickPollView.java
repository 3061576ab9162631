/*
 * Shows a one-question poll from a DsApiPost: setPost stores the post and calls updateView, which
 * fills in points, end-date status, title color and total votes, then rebuilds one row per option
 * of the first question. Each row's ChoiceHolder is kept as the view tag and shows a voting
 * button, a passive button or a result bar. Which one depends on whether the survey has ended, the
 * user has answered and results are shown after completion. A vote click locks every row and
 * reports the ids to the VoteListener. Nearly every method reads post.survey, so setPost must run
 * first.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.survey.SurveyRepository;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswerResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;

import java.util.List;

public class QuickPollView extends LinearLayout {

    private TextView pointsView;
    private TextView questionView;
    private LinearLayout choicesContainer;
    private TextView statusView;
    private TextView voteCountView;

    /**
     * Set only by setPost and null until then; updateView, refreshChoices and the row holders all
     * dereference it.
     */
    private DsApiPost post;

    private VoteListener voteListener;

    public QuickPollView(Context context) {
        this(context, null);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QuickPollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * count both picks the plural form and fills the format argument, so 1 and 5 can read
     * differently in quick_poll_votes.
     */
    @NonNull
    private CharSequence formatVoteCount(int count) {
        return getContext().getResources().getQuantityString(R.plurals.quick_poll_votes, count, count);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // The layout is attached to this view, so the children looked up below are the poll's own
        // views.
        View root = inflate(getContext(), R.layout.view_quick_poll, this);
        pointsView = root.findViewById(R.id.quick_poll_points);
        questionView = root.findViewById(R.id.quick_poll_question);
        choicesContainer = root.findViewById(R.id.quick_poll_choices);
        statusView = root.findViewById(R.id.quick_poll_status);
        voteCountView = root.findViewById(R.id.quick_poll_vote_count);
    }

    private void addChoice(LayoutInflater inflater, DsApiQuestionWithOptions question, int index) {
        // Inflated without attaching so the returned view carries LinearLayout params from
        // choicesContainer, which are adjusted before addView.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_quick_poll_choice, choicesContainer, false);
        ChoiceHolder holder = new ChoiceHolder(v);
        holder.bind(post.survey.questions.get(0).options.get(index), index);
        // The tag lets onOptionClicked reach every row's holder through choicesContainer.
        v.setTag(holder);
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        // Only rows after the first get the 8 dp top gap, so spacing falls between rows and not
        // above the first.
        if (index > 0) {
            params.topMargin = Utilities.dpToPx(getContext(), 8.0F);
        }
        choicesContainer.addView(v, params);
    }

    private void refreshChoices() {
        // Clearing first keeps repeated updateView calls from stacking duplicate rows.
        choicesContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Only the first question is shown; get(0) requires the survey to have at least one
        // question.
        DsApiQuestionWithOptions question = post.survey.questions.get(0);
        for (int i = 0; i < question.options.size(); i++) {
            addChoice(inflater, question, i);
        }
    }

    /**
     * Expiry is checked first: once the end date has passed, the result is
     * showResultsAfterCompletion alone, answered or not. Before the end date, or with no end date,
     * an empty answers list gives false and a non-empty one gives the flag. Example: not ended,
     * one answer, flag true returns true.
     */
    public static boolean isResultsVisible(DsApiSurveyWithAnswers post) {
        if (post.settings.surveyEndDate != null && post.settings.surveyEndDate.getTime() < System.currentTimeMillis()) {
            if (post.showResultsAfterCompletion) {
                return true;
            }
        } else if (post.answers.size() == 0) {
            return false;
        } else if (post.showResultsAfterCompletion) {
            return true;
        }

        return false;
    }

    public void updateView() {
        // A post without a survey leaves every child as it was last bound.
        if (post.survey == null) {
            return;
        }

        // Due date / completed
        long endDate = ((post.survey.settings != null && post.survey.settings.surveyEndDate != null) ? post.survey.settings.surveyEndDate.getTime() : Long.MAX_VALUE);
        long now = System.currentTimeMillis();
        // A missing settings object or end date becomes Long.MAX_VALUE, so ended stays false for
        // open-ended polls.
        boolean ended = endDate < now;
        // Any recorded answer counts as this user's vote; null and empty both mean not voted.
        boolean alreadyVoted = post.survey.answers != null && !post.survey.answers.isEmpty();

        // Points
        String pointsText = null;
        // Missing settings count as zero points; zero or negative points leave pointsText null for
        // setTextOrHide.
        int points = post.survey.settings == null ? 0 : post.survey.settings.pointsAwarded;
        if (points > 0) {
            // The wording depends on whether the user has voted, with the points as format
            // argument.
            String formatString = alreadyVoted ? getContext().getString(R.string.post_share_points_earned, points) : getContext().getString(R.string.post_share_points, points);
            pointsText = formatString;
            pointsView.setText(pointsText);
        }
        ViewUtils.setTextOrHide(pointsView, pointsText);

        // Best before date
        CharSequence bestBeforeText = null;
        if (ended) {
            bestBeforeText = getContext().getString(R.string.quick_poll_ended);
        } else {
            // With under a minute left, for example 30000 ms, the less-than-a-minute text replaces
            // the date; an open-ended poll has a huge diff but fails the Long.MAX_VALUE check, so
            // its text stays null.
            long diff = endDate - now;
            if (diff < 60000) {
                bestBeforeText = getContext().getString(R.string.quick_poll_less_minute);
            } else {
                if (endDate < Long.MAX_VALUE) {
                    bestBeforeText = DateFormatter.formatDate(getContext(), endDate);
                }
            }
        }
        ViewUtils.setTextOrHide(statusView, bestBeforeText);

        // Title
        questionView.setText(post.survey.title);
        // Grey only when results stay hidden and the poll is closed to this user, that is ended or
        // already voted; an open poll, or one that shows results, keeps black text.
        boolean greyText = !(post.survey.showResultsAfterCompletion || ((ended || alreadyVoted) == false));
        questionView.setTextColor(ContextCompat.getColor(getContext(), greyText ? R.color.primary_gray : R.color.black));

        // Votes
        CharSequence votesText = ((ended || alreadyVoted) || (post.survey.totalCompleted != 0)) ? formatVoteCount(post.survey.totalCompleted) : getContext().getString(R.string.quick_poll_zero_votes);
        // The totalCompleted count is shown once the poll has ended or been voted on, or whenever
        // it is nonzero; only an open, unvoted poll with zero completions gets the zero-votes
        // string.
        ViewUtils.setTextOrHide(voteCountView, votesText);

        // Choices
        refreshChoices();
    }

    /**
     * The post must be non-null; the rows are rebuilt from it right away.
     */
    public void setPost(DsApiPost post) {
        this.post = post;
        updateView();
    }

    /**
     * A null listener is allowed; votes are then not reported, though the rows still lock.
     */
    public void setListener(VoteListener listener) {
        this.voteListener = listener;
    }

    /**
     * Holds the views of one option row; bind decides between the button form and the result form.
     */
    private class ChoiceHolder {

        private QuickPollButton optionButton;
        private LinearLayout resultContainer;
        private TextView percentView;
        private ProgressBar progressBar;
        private TextView textView;
        private TextView votesView;

        public ChoiceHolder(View v) {
            optionButton = v.findViewById(R.id.quick_poll_view_original);
            resultContainer = v.findViewById(R.id.quick_poll_view_result);
            percentView = v.findViewById(R.id.quick_poll_choice_percent);
            progressBar = v.findViewById(R.id.quick_poll_choice_progress);
            textView = v.findViewById(R.id.quick_poll_choice_text);
            votesView = v.findViewById(R.id.quick_poll_choice_votes);
        }

        /**
         * The bar gets the primary color when the result entry at pos has the option id passed as
         * the user's answer, otherwise the divider color; results are indexed by the option's
         * position, so both lists must share one order.
         */
        private int getBarColor(List<DsApiSurveyAnswerResults> answers, int pos, long answerOptionId) {
            int color;
            if (answers.size() > 0 && answers.get(pos).optionId == answerOptionId) {
                color = VoiceStormApp.getPrimaryColor();
            } else {
                color = ContextCompat.getColor(getContext(), R.color.divider);
            }
            return color;
        }

        /**
         * Sums the per-option counts; an empty list gives 0, which showResults uses to skip the
         * percentage.
         */
        private int getTotalVotes(List<DsApiSurveyAnswerResults> answers) {
            int totalVotes = 0;
            for (DsApiSurveyAnswerResults answer : answers) {
                totalVotes += answer.count;
            }
            return totalVotes;
        }

        /**
         * Acts only while no answer is recorded: toggle moves this button from ID_SPINNER to
         * ID_DISABLED, the button is disabled, and every row's button stops taking clicks so no
         * second vote is sent. post.survey.answers is not changed here, so the rows switch to the
         * answered form only after a later setPost.
         */
        private void onOptionClicked(final int position, View v) {
            QuickPollButton button = (QuickPollButton) v;
            if (post.survey.answers == null || post.survey.answers.size() == 0) {
                button.toggle();
                button.setEnabled(false);
                for (int i = 0; i < choicesContainer.getChildCount(); i++) {
                    ((ChoiceHolder) choicesContainer.getChildAt(i).getTag()).optionButton.setClickable(false);
                }
                if (voteListener != null) {
                    DsApiQuestionWithOptions question = post.survey.questions.get(0);
                    long optionId = question.options.get(position).optionId;
                    voteListener.onVote(post.postId, post.surveyId, question.id, optionId);
                }
            }
            // Runs on both paths, so even a click that finds an existing answer leaves this button
            // unclickable.
            button.setClickable(false);
        }

        /**
         * The active state sets ID_SPINNER, the state toggle flips on a vote; the listener
         * captures this option's position.
         */
        private void showVotingOption(String text, final int position) {
            optionButton.setVisibility(VISIBLE);
            resultContainer.setVisibility(GONE);
            optionButton.setText(text);
            optionButton.setActiveState(true);
            optionButton.setOnClickListener(v -> onOptionClicked(position, v));
        }

        /**
         * setInactiveState at once overrides setActiveState(false), so options other than the
         * user's answer end in ID_SELECTED and the answered one in ID_UNSELECTED; with no answer,
         * answerOptionId is 0.
         */
        private void showUnselectedOption(String text, long optionId, long answerOptionId) {
            optionButton.setVisibility(VISIBLE);
            resultContainer.setVisibility(GONE);
            optionButton.setActiveState(false);
            optionButton.setText(text);
            optionButton.setInactiveState(optionId != answerOptionId);
        }

        /**
         * Results come from SurveyRepository by survey and post id; when none are available the
         * result container stays shown but unfilled.
         */
        private void showResults(final int position, long answerOptionId) {
            optionButton.setVisibility(GONE);
            resultContainer.setVisibility(VISIBLE);

            DsApiSurveyResults results = SurveyRepository.instance.getResults(post.survey.id, post.postId);
            if (results == null || results.questions == null || results.questions.isEmpty()) {
                return;
            }

            List<DsApiSurveyAnswerResults> answers = results.questions.get(0).answers;
            Integer progressColor = getBarColor(answers, position, answerOptionId);

            LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            Drawable barDrawable = progressDrawable.findDrawableByLayerId(android.R.id.progress);
            // SRC_IN recolors only the progress layer and leaves the track layer as it was.
            barDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
            int totalVotes = getTotalVotes(answers);
            int currVotes = 0;
            int percent = 0;
            // With no votes, percent and currVotes stay 0 and nothing is divided. A ratio of
            // 0.375, as for 3 of 8 votes, times 100 is 37.5 and rounds to 38.
            if (totalVotes != 0) {
                currVotes = answers.get(position).count;
                percent = Math.round(Utilities.ratio(currVotes, totalVotes) * 100.0F);
            }

            percentView.setText(getContext().getString(R.string.quick_poll_percent, percent));
            progressBar.setProgress(percent);
            // The label comes from the results entry at this position, not from the bound option.
            textView.setText(answers.get(position).text);
            votesView.setText(formatVoteCount(currVotes));
        }

        public void bind(DsApiOption option, final int position) {
            // The first recorded answer's option id counts as the user's choice, and 0 means none.
            long answerOptionId = post.survey.answers != null && post.survey.answers.size() > 0 ? post.survey.answers.get(0).optionId : 0;
            // As in updateView, null settings mean no end date.
            if (post.survey.settings != null && post.survey.settings.surveyEndDate != null && post.survey.settings.surveyEndDate.getTime() < System.currentTimeMillis()) {
                // Expired
                if (post.survey.showResultsAfterCompletion) {
                    // After the end date, 0 goes to showResults in place of the user's answered
                    // id.
                    showResults(position, 0);
                } else {
                    showUnselectedOption(option.text, option.optionId, answerOptionId);
                }
            } else if (post.survey.answers == null || post.survey.answers.size() == 0) {
                // Voting
                showVotingOption(option.text, position);
            } else {
                // For an open poll that is already answered, the same flag as after expiry picks
                // results or passive buttons.
                if (post.survey.showResultsAfterCompletion) {
                    showResults(position, answerOptionId);
                } else {
                    showUnselectedOption(option.text, option.optionId, answerOptionId);
                }
            }
        }
    }

    /**
     * Receives the post id and the survey, question and option ids of a vote; onOptionClicked
     * calls it after locking the rows.
     */
    public interface VoteListener {
        void onVote(String postId, long surveyId, long questionId, long optionId);
    }
}
