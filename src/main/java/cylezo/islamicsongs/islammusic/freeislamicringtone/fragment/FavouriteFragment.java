/*
 * Shows the songs marked as favourites in a swipe-menu list with a banner ad. Each time the view
 * is created it opens a new FavouriteDatabase, which replaces the shared handle. It then reads the
 * flag for every index in SplashScreen.ringtoneNames and passes the raw resource names of the "Y"
 * songs to FavouriteAdapter. FavouriteAdapter rebuilds the list by replacing this fragment with a
 * new instance after it removes a favourite. Swiping a row offers a Download item, which copies
 * the song's raw resource to the "Islamic Ringtone" folder on external storage and has the media
 * scanner index it.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import cylezo.islamicsongs.islammusic.freeislamicringtone.AdManager;
import cylezo.islamicsongs.islammusic.freeislamicringtone.R;
import cylezo.islamicsongs.islammusic.freeislamicringtone.Activity.SplashScreen;
import cylezo.islamicsongs.islammusic.freeislamicringtone.adapter.FavouriteAdapter;
import cylezo.islamicsongs.islammusic.freeislamicringtone.data.IntHolder;
import cylezo.islamicsongs.islammusic.freeislamicringtone.database.FavouriteDatabase;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FavouriteFragment extends Fragment{
	
	public static ArrayList<IntHolder> songs=new ArrayList<IntHolder>();
	public static FavouriteDatabase database;
	public static SwipeMenuListView listView;
	/**
	 * A row's position in the list equals its index in this list, and the download handler relies
	 * on that.
	 */
	ArrayList<String> favouriteNames = new ArrayList<String>();
	
	private int dpToPx(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_main, container, false);
		LinearLayout bannerLayout =(LinearLayout)view.findViewById(R.id.banneradload);
		AdManager.loadBanner(bannerLayout, getActivity());
		
		// Constructing a new helper closes the handle opened by the previous one, including the
		// one AllSongsFragment created. That fragment's database field still reaches the new
		// handle, because every call goes through the shared static.
		database=new FavouriteDatabase(getActivity());
		listView=(SwipeMenuListView)view.findViewById(R.id.listview);
		TextView textView=(TextView)view.findViewById(R.id.my);
		
		// Rebuilt on every view creation. The loop index is both the database id and the ringtoneNames
		// index. Only a trimmed "Y" counts, so missing rows ("") are skipped.
		favouriteNames = new ArrayList<String>();
		for (int id = 0; id < SplashScreen.ringtoneNames.length; id++) {
			String value = database.getFavourite(id);
			
			if (value.trim().equals("Y")) {
				favouriteNames.add(SplashScreen.ringtoneNames[id]);
			}
		}
		
		FavouriteAdapter adapter=new FavouriteAdapter(getActivity(),favouriteNames);
		listView =(SwipeMenuListView)view.findViewById(R.id.listview);
		listView.setEmptyView(textView);
		listView.setAdapter(adapter);
		
		 SwipeMenuCreator creator = new SwipeMenuCreator() {

			  @Override
			    public void create(SwipeMenu menu) {
				  // FavouriteAdapter keeps BaseAdapter's default view type 0, so each row gets the
				  // Download item, drawn on the background colour given below with a white title.
				  switch (menu.getViewType()) {
				  case 0:
					  SwipeMenuItem download = new SwipeMenuItem(getActivity());
					  download.setBackground(new ColorDrawable(Color.rgb(0x0f,
					                    0x58, 0x26)));
					  // At a density of 2.0 the 90 dp width becomes 180 px.
					  download.setWidth(dpToPx(90));
					  download.setTitle("Download");
					  download.setTitleColor(Color.WHITE);
					  download.setIcon(R.drawable.downlaod);
					  menu.addMenuItem(download);
					  break;
				  }
			  }
		 };
		 listView.setMenuCreator(creator);
		 listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,
						int index) {
				 int id = 0;
					switch(index){
						case 0:
							 // favouriteNames already holds raw resource names, so it is looked up
							 // by row position directly rather than through ringtoneNames.
							 id = getResources().getIdentifier(favouriteNames.get(position),"raw",getActivity().getPackageName());
							 break;
						// Any other menu index copies nothing.
						default:
							 return false;
					}
					// Replaced by the real path before the copy starts. The scan uses it only
					// after the copy succeeds.
					String filePath="1.0";
					 try
					 {
						 
						 File dst=new File(Environment.getExternalStorageDirectory().toString()+"/" +"Islamic Ringtone" );
						 if(!dst.exists()){
							
							  dst.mkdirs();
							 
						 }
						 
						
						 // The file is named from the raw resource name, while AllSongsFragment
						 // names its copy from ringtoneList.
						 File file=new File(dst, "Islamic "+favouriteNames.get(position)+".mp3");
						 
					

						  filePath=file.getPath();
						 
						 // A resource id of 0 makes openRawResource throw, which sends control to
						 // the catch below.
						 InputStream myInput = getResources().openRawResource(id);
						 BufferedInputStream bail=new BufferedInputStream(myInput);
						 // Buffers the whole resource in memory byte by byte, then writes it in
						 // one call.
						 ByteArrayOutputStream baob=new ByteArrayOutputStream();
						 int ch=0;
						 while((ch=bail.read())!=-1){
							 baob.write(ch);
						 }

						 // An existing file of the same name is overwritten.
						 FileOutputStream fos=new FileOutputStream(file);          
						 fos.write(baob.toByteArray());
						
						 fos.flush();
						 fos.close(); 
						 myInput.close();
						 
					 }


					 catch(Exception e)     
					 {
						 // A failed copy is printed and neither scanned nor reported as saved.
						 e.printStackTrace();    
						 return false;
					 }
					 // The scan broadcast makes the copied file visible to media apps.
					 Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		               intent.setData(Uri.fromFile(new File(filePath)));
		               getActivity().sendBroadcast(intent);
		               Toast.makeText(getActivity(), "File Saved Successfully", Toast.LENGTH_SHORT).show();
					 return false;
				}
			});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
	}
	

	
	

}
