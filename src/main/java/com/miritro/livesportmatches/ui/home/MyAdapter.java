/*
 * Turns each Details row into a view for the home list, choosing one of two row layouts per item
 * through getLayout(). Team images are loaded asynchronously through Picasso.
 */
package com.miritro.livesportmatches.ui.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritro.livesportmatches.R;
import com.miritro.livesportmatches.model.Details;
import com.squareup.picasso.Picasso;

import java.util.List;

class MyAdapter extends ArrayAdapter<Details> {
    Context context;
    /**
     * Holds the same list handed to the superclass, and getView reads rows from it by position.
     */
    List<Details> items;

    public MyAdapter(Context context, List<Details> details) {
        super(context, R.layout.row, details);
        this.context = context;
        this.items = details;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        // Each call inflates a new row view from the chosen layout and fills it from the row at
        // position.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // When getLayout() is true, the channel layout is used: team one supplies the name and
        // image, team two the description, the league the type label and the top-left info the
        // status.
        if(items.get(position).getLayout()){
            View customView = inflater.inflate(R.layout.channel_row, parent, false);
            TextView inputName = customView.findViewById(R.id.channelName);
            TextView inputDesc = customView.findViewById(R.id.channelDesc);
            ImageView inputImage = customView.findViewById(R.id.channelImage);
            TextView type = customView.findViewById(R.id.channelType);
            TextView status = customView.findViewById(R.id.matchStatus);
            TextView starOne = customView.findViewById(R.id.rightTopInfo);
            TextView starTwo = customView.findViewById(R.id.btmInfo);

            inputName.setText(items.get(position).getTeamOne());
            Picasso.with(getContext()).load(items.get(position).getTeamOneImage()).into(inputImage);
            inputDesc.setText(items.get(position).getTeamTwo());
            type.setText(items.get(position).getLeague());
            status.setText(items.get(position).getLeftTopInfo());

            return customView;
        } else{
            View customView = inflater.inflate(R.layout.row, parent, false);

            TextView teamOneLabel = customView.findViewById(R.id.teamOneLabel);
            ImageView teamOneImg = customView.findViewById(R.id.teamOneImg);
            TextView teamTwoLabel = customView.findViewById(R.id.teamTwoLabel);
            ImageView teamTwoImg = customView.findViewById(R.id.teamTwoImg);

            TextView leagueLabel = customView.findViewById(R.id.leagueLabel);

            TextView matchStatus = customView.findViewById(R.id.matchStatus);
            TextView matchInfo = customView.findViewById(R.id.matchInfo);
            TextView rightTopInfo = customView.findViewById(R.id.rightTopInfo);
            TextView btmInfo = customView.findViewById(R.id.btmInfo);

            teamOneLabel.setText(items.get(position).getTeamOne());
            Picasso.with(getContext()).load(items.get(position).getTeamOneImage()).into(teamOneImg);

            teamTwoLabel.setText(items.get(position).getTeamTwo());
            Picasso.with(getContext()).load(items.get(position).getTeamTwoImage()).into(teamTwoImg);

            leagueLabel.setText(items.get(position).getLeague());
            matchStatus.setText(items.get(position).getLeftTopInfo());

            // A font size of 0 means no size was given and falls back to 30sp; a value of 18, for
            // example, sets the center text to 18sp.
            if(items.get(position).getMatchInfoFontSize() != 0)
                matchInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(position).getMatchInfoFontSize());
            else
                matchInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

            matchInfo.setText(items.get(position).getCenterInfo());

            btmInfo.setText(items.get(position).getBottomInfo());

            // When the right-top info is null or empty, a fixed fallback character is shown
            // instead.
            if(items.get(position).getRightTopInfo() != null && !items.get(position).getRightTopInfo().isEmpty())
                rightTopInfo.setText(items.get(position).getRightTopInfo());
            else
                rightTopInfo.setText("\u2605");

            return customView;
        }

    }
}
