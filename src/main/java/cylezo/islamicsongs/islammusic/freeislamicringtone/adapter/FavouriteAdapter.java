/*
 * Binds the list of favourite song names to rows of the cell layout, each showing a capitalised
 * title and an accent-tinted favourite icon. Tapping a title parses the song number out of the
 * name and starts the music activity with that zero-based position and flag 1. Tapping the icon
 * clears the song's favourite mark through the database held by AllSongsFragment, then replaces
 * the fragment in R.id.frame with a new FavouriteFragment, which rebuilds the list without that
 * song. Both listeners share the position field.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
import cylezo.islamicsongs.islammusic.freeislamicringtone.fragment.FavouriteFragment;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavouriteAdapter extends BaseAdapter implements ListAdapter {
	
	
	
	/**
	 * Holds the last parsed zero-based song number. Each click recomputes it before using it, so
	 * its value between clicks means nothing.
	 */
	int position = 0;
	public static ArrayList<IntHolder> songs=new ArrayList<IntHolder>();
	private ArrayList<String> names;
	private Context context;
	ImageView favouriteIcon;
	

	public FavouriteAdapter(Context context,ArrayList<String> names) {
		this.names=names;
		this.context=context;
		
	    
	}
	
	/**
	 * Rewrites each run of letters with an upper-case first letter, a lower-case rest and a
	 * trailing space, and copies digits and other characters unchanged; for "aB1cd" it yields "Ab
	 * 1Cd ".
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

		// A recycled row is reused as it is. Every view and listener below is rebound on each
		// call, so the row reflects the current id.
		if (convertView == null) {
		        LayoutInflater ll = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        convertView = ll.inflate(R.layout.cell, null);
		    }
			AllSongsFragment.database.getFavourite(id);
			favouriteIcon=(ImageView) convertView.findViewById(R.id.favourite);
			TextView textview = (TextView) convertView.findViewById(R.id.textview);
			textview.setText("Islamic "+formatTitle(names.get(id)));
			// Every row here is a favourite, so the icon is always tinted with the accent colour
			// without reading the stored value.
			favouriteIcon.setColorFilter(context.getResources().getColor(R.color.colorAccent));
			final RelativeLayout thumbnail =(RelativeLayout)convertView.findViewById(R.id.thumbnail);
			
			textview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// the 1-based song number follows an 8-character prefix
					String str=names.get(id);
					str=str.substring(8);
					// Throws NumberFormatException if the text after the first eight characters is
					// not an integer; for a remainder of "12" the position becomes 11.
					position = Integer.parseInt(str);
					position--;
					Animation animation =new AlphaAnimation(0.3f, 1);
					animation.setDuration(400);
						thumbnail.startAnimation(animation);
						Bundle bn=new Bundle();
						bn.putInt("position",position);
						bn.putInt("flag",1);
		// The music activity receives the zero-based position and flag 1, while SongAdapter sends
		// flag 0 with the row index.
		Intent LaunchMusic=new Intent(context, music.class);
		LaunchMusic.putExtras(bn);
		context.startActivity(LaunchMusic);
				
					
				}
			});
			favouriteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					String str=names.get(id);
					str=str.substring(8);
					position = Integer.parseInt(str);
					position--;
					animateView(v);
					((ImageView) v).setColorFilter(0xFFFFFFFF);
					// The database must be updated before the replacement below, because the new
					// FavouriteFragment reads favourites while it creates its view. The context
					// must be a FragmentActivity or the cast fails.
					AllSongsFragment.database.removeFavourite(position);
					FragmentActivity activity = (FragmentActivity) context;
					FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.frame, new FavouriteFragment());
					fragmentTransaction.commit();
				
				}
			});
			return convertView;
			
	}

}
