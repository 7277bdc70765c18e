/*
 * Left sliding menu. onActivityCreated turns six drawables and the listmenuleft strings into
 * Menu_items shown by MenuAdapter. A click repaints the visible rows, highlights the tapped one
 * and chooses a fragment by position, and switchFragment passes it to MainActivity.switchContent.
 * Click handling casts the host to MainActivity, so clicks need that activity as host.
 */
package com.evbebex.slidemenu;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evbebex.flight.MainActivity;
import com.evbebex.flight.MyActivity;
import com.evbebex.marocaeroport.R;

import java.util.ArrayList;

public class RandomList extends ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.list, container, false);
	}
	/**
	 * Adapter for the rows, rebuilt each time the activity is created.
	 */
	public MenuAdapter Adapter;
	ArrayList<Menu_item> list_contents = new ArrayList<Menu_item>();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		String[] txtmenu = getResources().getStringArray(R.array.listmenuleft);
		Menu_item t;
		// The six icons are matched to listmenuleft by index, so that array needs at least six
		// entries.
		int[] i = new int[]{R.drawable.left_menu_guide_horaire,R.drawable.left_menu_yaller,R.drawable.left_menu_plan,
				R.drawable.left_menu_services,R.drawable.left_menu_shopping,R.drawable.left_menu_info_pratique};
		int a= 0;
		// the view of the same fragment may be made again: its rows start over
		list_contents.clear();
        for (int j: i)
        {
           t = new Menu_item(j,txtmenu [a]);
           list_contents.add(t);
           a++;
        }
     Adapter = new MenuAdapter(getActivity(),list_contents);
	this.setListAdapter(Adapter);
	
}
	@SuppressLint("ResourceAsColor")
	@Override
    public void onListItemClick(ListView lv, View v, int position, long id){
		
		//  Alternating colors
		int [] colors = new int [] { 
			Color.parseColor("#2c4451"), 
			Color.parseColor("#334d5c") 
		};

		// Every visible row is reset to the alternating colours of its position before the clicked
		// row is highlighted.
		for( int j = 0; j < lv.getChildCount(); j++ )
		{
			// Child j is the row at adapter position firstVisible + j. For example, with first
			// visible 3 and j = 0, position 3 is odd and gets colors[1], as MenuAdapter would
			// paint it.
			if( (lv.getFirstVisiblePosition() + j)%2 == 1 )
			{					
				lv.getChildAt(j).setBackgroundColor(colors[1]);
			}
			else
			{
				lv.getChildAt(j).setBackgroundColor(colors[0]);
			}
		}	

		// The highlight lives only on the tapped view; when it scrolls off and is recycled,
		// MenuAdapter repaints it in its parity colour.
		v.setBackgroundColor(Color.parseColor("#59b29d" ));
		Fragment newContent = null;
		// passed on to switchContent: true for the flight screens, false for the sub menus
		boolean switchFlag = false;
	
        switch (position) 
        {
        // Cases 0 to 2 turn the swipe gesture on and open MyActivity fragments built with 0, 4 and
        // 1 in that row order, with the flag set to true.
        case 0:      

        	// Enable sliding menu gesture
    		MainActivity fca = (MainActivity)getActivity();
    		fca.getSlidingMenu().setSlidingEnabled(true);
    					
    		newContent = MyActivity.newInstance(0, null);
    		switchFlag = true;
    		
            break;        
        case 1:
        
    		MainActivity fza = (MainActivity)getActivity();
    		fza.getSlidingMenu().setSlidingEnabled(true);
        	newContent = MyActivity.newInstance(4, null);
        	switchFlag = true;
            break;
        case 2:
        
    		MainActivity fa = (MainActivity)getActivity();
    		fa.getSlidingMenu().setSlidingEnabled(true);
            newContent = MyActivity.newInstance(1, null);
            switchFlag = true;
            break;
        // Cases 3 to 5 turn the swipe gesture off and open submenu fragments with the flag left
        // false.
        case 3:
        		MainActivity ca = (MainActivity)getActivity();
        		ca.getSlidingMenu().setSlidingEnabled(false);
                newContent = new ServiceMenu();           
                break;
        case 4:
            // Disable sliding menu gesture
    		MainActivity aca = (MainActivity)getActivity();
    		aca.getSlidingMenu().setSlidingEnabled(false);
        	newContent = new ShoppingMenu();

            break;
            
        case 5:
            // Disable sliding menu gesture
        	MainActivity acia = (MainActivity)getActivity();
    		acia.getSlidingMenu().setSlidingEnabled(false);
        	newContent = new InfosPratiquesMenu();
            break;
        }
          
            // Positions past 5 leave newContent null, so nothing is switched.
            if (newContent != null)
           	 switchFragment(newContent,switchFlag);
    }
    
    private void switchFragment(Fragment fragment,boolean t) {

	        // getActivity() returns null once the fragment is detached; returning early avoids a
	        // NullPointerException on the cast.
	        if (getActivity() == null)
	            return;
       
       
	     MainActivity fca = (MainActivity)getActivity();
            fca.switchContent(fragment,t);
       
    }
  
	/**
	 * Fragment whose whole view is one EditText with fixed text.
	 */
	public static class DebugExampleTwoFragment extends Fragment {

		public DebugExampleTwoFragment() {
			super();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

			EditText v = new EditText(getActivity());
			v.setText("Hello twachaaa Fragment!");
			return v;
		}

	}

}
