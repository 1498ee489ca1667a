/*
 * Shows every song from SplashScreen.ringtoneList in a swipe-menu list with a banner ad, and opens
 * the FavouriteDatabase that both adapters reach through the static database field. Swiping a row
 * reveals a Download item. Choosing it looks up the matching raw resource by name, copies its
 * bytes to an "Islamic Ringtone" folder on external storage, asks the media scanner to index the
 * new file and shows a toast. The static listView and database fields are reassigned each time the
 * view is created.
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
import cylezo.islamicsongs.islammusic.freeislamicringtone.adapter.SongAdapter;
import cylezo.islamicsongs.islammusic.freeislamicringtone.data.IntHolder;
import cylezo.islamicsongs.islammusic.freeislamicringtone.database.FavouriteDatabase;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class AllSongsFragment extends Fragment {
	
	/**
	 * Set in onCreateView, so the adapters that call it need this fragment's view to have been
	 * created first.
	 */
	public static FavouriteDatabase database;
	public static ArrayList<IntHolder> songs = new ArrayList<IntHolder>();
	public static SwipeMenuListView listView;
	LinearLayout bannerLayout;
	
	
	/**
	 * Converts density-independent pixels to whole pixels, truncating; 90 dp on a density of 2.0
	 * gives 180 px.
	 */
	private int dpToPx(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main, container, false);
		database = new FavouriteDatabase(getActivity());
		
		bannerLayout =(LinearLayout)view.findViewById(R.id.banneradload);
		AdManager.loadBanner(bannerLayout, getActivity());
		TextView textview = (TextView) view.findViewById(R.id.my);
		
		SongAdapter adapter = new SongAdapter(getActivity(), SplashScreen.ringtoneList);
		listView = (SwipeMenuListView) view.findViewById(R.id.listview);
		

		
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			  @Override
			    public void create(SwipeMenu menu) {
					// SongAdapter keeps BaseAdapter's default view type 0, so every row gets the
					// Download item.
					switch (menu.getViewType()) {
					case 0:
						  SwipeMenuItem download = new SwipeMenuItem(getActivity());
				            download.setBackground(new ColorDrawable(Color.rgb(255,
				                    255, 255)));
				            download.setWidth(dpToPx(90));
				            download.setTitle("Download");
				            download.setIcon(R.drawable.downlaod);
				            menu.addMenuItem(download);
				            break;
					
					}
					
	            
			    }
		};
		
		listView.setMenuCreator(creator);
		listView.setEmptyView(textview);
		listView.setAdapter(adapter);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){
			 @Override
			    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				 int id=0;
				 switch(index){
				 case 0:
					  // position indexes both ringtoneNames and ringtoneList, which must therefore be in
					  // the same order. getIdentifier returns 0 when no raw resource has that
					  // name.
					  id = getResources().getIdentifier(SplashScreen.ringtoneNames[position],"raw",getActivity().getPackageName());
					  break;
				 default:
					  // Any other menu index copies nothing.
					  return false;
				 }
				 // Overwritten before the copy starts. The scan below runs only when the copy
				 // completes without an exception.
				 String filePath="1.0";
				 try
				 {  
					 
					 File dst=new File(Environment.getExternalStorageDirectory().toString()+"/" +"Islamic Ringtone" );  
					 if(!dst.exists()){
					  dst.mkdirs();   
					 }       
					 File file=new File(dst, "Islamic "+SplashScreen.ringtoneList.get(position)+".mp3");    


					 filePath=file.getPath();

					 // openRawResource throws Resources.NotFoundException for id 0, and that
					 // exception lands in the catch below.
					 InputStream myInput = getResources().openRawResource(id);
					 BufferedInputStream bail=new BufferedInputStream(myInput);
					 ByteArrayOutputStream baob=new ByteArrayOutputStream();
					 // The whole resource is buffered in memory one byte at a time, then written
					 // to the file in a single call.
					 int ch=0;
					 while((ch=bail.read())!=-1){
						 baob.write(ch);
					 }

					 // FileOutputStream replaces any earlier file of the same name.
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
				 // The scan broadcast lets the media store list the saved file.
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

}
