package com.ixrarix.mais.ViewPagers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

import java.util.ArrayList;

/**
 * Pages through a copy of one static list, one fragment per element, opening at the "INDEX" extra.
 * Each VP names only its list and its page.
 */
public abstract class VPBase<T> extends FragmentActivity
{
    ArrayList<T> lista;
    ViewPager viewPager;

    protected abstract ArrayList<T> getLista();

    protected abstract Fragment getPage(T item);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if(PUB.THEMEDARK){setTheme(R.style.DarkTheme);}else{setTheme(R.style.AppTheme);}
        // The pages get their element through the constructor, so Android cannot re-create them:
        // the pager always starts afresh, at the page last shown.
        super.onCreate(null);
        setContentView(R.layout.activity_viewpager);

        // A copy, because the hosts reload and replace the static lists while the pager is open.
        lista = getLista() == null ? new ArrayList<T>() : new ArrayList<T>(getLista());
        if(lista.isEmpty()){finish();return;}

        viewPager = (ViewPager) findViewById(R.id.activity_viewpager_pager);
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        {
            @Override
            public Fragment getItem(int position){return getPage(lista.get(position));}

            @Override
            public int getCount(){return lista.size();}
        });

        // INDEX is -1 when the tapped row is no longer in the list.
        int index = savedInstanceState != null ? savedInstanceState.getInt("INDEX") : getIntent().getIntExtra("INDEX", 0);
        viewPager.setCurrentItem(Math.max(0, Math.min(index, lista.size() - 1)), false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(viewPager != null){outState.putInt("INDEX", viewPager.getCurrentItem());}
    }
}
