package com.mimetra.fblogoquiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.R;
import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.fblogoquiz.util.ScoreStore;

/**
 * One cell per stage. The best score is read from ScoreStore every time a cell is built, so it
 * reflects the latest saved value.
 */
public class StageGridAdapter extends BaseAdapter {
    private Context context;
    private StageRules[] stages;
    LayoutInflater inflater;
    TextView tvStage;
    TextView tvScore;
    TextView tvLogo;
    int gameType;

    public StageGridAdapter(Context context, StageRules[] stages, int gameType) {
        // Cache the LayoutInflater to avoid asking for a new one each time.
        this.context = context;
        this.stages = stages;
        this.gameType = gameType;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The number of items is the number of stages in the array.
     * 
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        return stages.length;
    }

    /**
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Make a view to hold each row.
     * 
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StageRules aData = stages[position];
        // This overwrites the star sum that loadStage put in winScore with the stored score for
        // this stage number and game type.
        aData.winScore = ScoreStore.getScore(context, aData.stageId, gameType);

        // When convertView is not null, we can reuse it directly, there is no
        // need
        // to re-inflate it. We only inflate a new View when the convertView
        // supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stage_item_layout, null);
        }
        ViewGroup stageLayout = (ViewGroup) convertView
                .findViewById(R.id.stage_layout);
        ImageView lockImage = (ImageView) convertView
                .findViewById(R.id.stage_lock_image);
        // loadStages fills locked from StageRules.isStageLocked: a locked stage gets the gray
        // background and the lock icon.
        if (aData.locked) {
            stageLayout.setBackgroundResource(R.drawable.graybutton);
            lockImage.setVisibility(View.VISIBLE);
        } else {
            stageLayout.setBackgroundResource(R.drawable.greenbutton);
            lockImage.setVisibility(View.GONE);
        }
        // These fields are reassigned on every call and only refer to the most recently built
        // cell.
        tvStage = (TextView) convertView.findViewById(R.id.stage_textview);
        tvScore = (TextView) convertView.findViewById(R.id.stage_score_text);
        tvLogo = (TextView) convertView.findViewById(R.id.stage_logo_text);

        // Stages are shown 1-based: position 0 is "Stage 1".
        tvStage.setText(context.getText(R.string.stage) + " " + (position + 1));
        String highest = context.getText(R.string.best_score)
                + String.valueOf(aData.winScore);
        tvScore.setText(highest);
        String desc = context.getText(R.string.club)
                + String.valueOf(aData.totalLogos);
        // The total points are three per logo, e.g. 20 logos give 60.
        desc += ", " + context.getText(R.string.total_points) + aData.totalLogos * Constants.right_answer_score;
        tvLogo.setText(desc);

        // The first stage has no unlock condition. Later stages index scoreThresholds by stageId
        // - 1, where stageId is the 1-based stage number. Stage 3 uses scoreThresholds[2] and
        // names stage 2.
        if (position > 0) {
            String strCondition = String.format(context
                    .getText(R.string.stage_condition_2).toString(), StageRules
                    .scoreThresholds[aData.stageId - 1], aData.stageId - 1);
            ((TextView) convertView.findViewById(R.id.stage_condition_text))
                    .setText(strCondition);
        } else {
            ((TextView) convertView.findViewById(R.id.stage_condition_text))
                    .setText(R.string.stage_1_start);
        }
        return convertView;
    }

}
