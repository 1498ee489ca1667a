/*
 * Binds every song name to a row of the cell layout, and the row index serves as both the database
 * id and the position passed to the music activity. Each bind reads the song's stored favourite
 * value and tints the icon with the accent colour for "Y" or white for "N". Tapping the title
 * fades the thumbnail and starts the music activity with flag 0. Tapping the icon toggles the
 * stored value through the database held by AllSongsFragment and asks the list to redraw.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cylezo.islamicsongs.islammusic.freeislamicringtone.Activity.music;
import cylezo.islamicsongs.islammusic.freeislamicringtone.PropertyAnimator;
import cylezo.islamicsongs.islammusic.freeislamicringtone.R;
import cylezo.islamicsongs.islammusic.freeislamicringtone.ViewProperty;
import cylezo.islamicsongs.islammusic.freeislamicringtone.data.IntHolder;
import cylezo.islamicsongs.islammusic.freeislamicringtone.fragment.AllSongsFragment;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SongAdapter extends BaseAdapter implements ListAdapter {
	
	
	
	public static ArrayList<IntHolder> songs=new ArrayList<IntHolder>();
	private ArrayList<String> names;
	private Context context;
	ImageView favouriteIcon;
	/**
	 * Works the same as FavouriteAdapter.formatTitle: each run of letters is capitalised and gets
	 * a trailing space, so "ab cd" turns into "Ab  Cd ".
	 */
	private String formatTitle(String title){
	    StringBuffer buffer=new StringBuffer();
	    Pattern pattern=Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
	    Matcher matcher=pattern.matcher(title);
	    while(matcher.find()){
	        matcher.appendReplacement(buffer, matcher.group(1).toUpperCase()+matcher.group(2).toLowerCase()+" ");
	    }
	    
	    return matcher.appendTail(buffer).toString();
	}
	
	private void animateView(View view){
        new PropertyAnimator(ViewProperty.SCALEXY, 100, 4, 0, 1).animate(view);
  
    }

	public SongAdapter(Context context,ArrayList<String> names) {
		this.names=names;
		this.context=context;
	  
	}

	@Override
	public int getCount() {
		
		return names.size();
	}

	@Override
	public Object getItem(int id) {
		return names.get(id);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@SuppressLint("ResourceType")
	@Override
	public View getView(final int id, View convertView, ViewGroup arg2) {
		
		if (convertView == null) {
		        LayoutInflater ll = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        convertView = ll.inflate(R.layout.cell, null);
		    }
			// Returns "" when no row has this id, and in that case neither tint branch below runs.
			String val = AllSongsFragment.database.getFavourite(id);
			favouriteIcon=(ImageView) convertView.findViewById(R.id.favourite);
		    TextView textview = (TextView) convertView.findViewById(R.id.textview);
			final RelativeLayout thumbnail =(RelativeLayout)convertView.findViewById(R.id.thumbnail);
			
			String str=names.get(id);
			str=str.substring(8);
			textview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A fade from 30% to full opacity over 400 ms marks the tapped row.
					Animation animation =new AlphaAnimation(0.3f, 1);
				animation.setDuration(400);
					thumbnail.startAnimation(animation);
					Bundle bn=new Bundle();
						bn.putInt("flag",0);
						bn.putInt("position",id);
					Intent Launch_music=new Intent(context, music.class);
					Launch_music.putExtras(bn);
					context.startActivity(Launch_music);
					
				}
			}); 
			 
			textview.setText("Islamic "+formatTitle(names.get(id)));
			
		    if (val.equalsIgnoreCase("N")) {
		    	favouriteIcon.setColorFilter(0xFFFFFFFF);
				
			} 
		    
			
		    else if (val.equalsIgnoreCase("Y")) {
		    	favouriteIcon.setColorFilter(context.getResources().getColor(R.color.colorAccent));
			}
			favouriteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The value is read again at click time instead of being taken from the bind,
					// so the toggle follows the database even if it changed after the row was
					// drawn.
					String value = AllSongsFragment.database.getFavourite(id);
					if (value.trim().equalsIgnoreCase("N")) {
						animateView(v);
						favouriteIcon.setColorFilter(context.getResources().getColor(R.color.colorAccent));
						 AllSongsFragment.database.setFavourite(id);
					} else {
						if (value.trim().equalsIgnoreCase("Y")) {
							animateView(v);
							favouriteIcon.setColorFilter(0xFFFFFFFF);
							AllSongsFragment.database.removeFavourite(id);
							}
						else{
							// A value that is neither "Y" nor "N" leaves both the database and the
							// list untouched.
							return;
						}
					}
					// The redraw makes getView read each visible row's stored value again.
					notifyDataSetInvalidated();
					notifyDataSetChanged();
					
				}
			});
			return convertView;
			
	}

}
