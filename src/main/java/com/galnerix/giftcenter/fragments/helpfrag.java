/*
 * Builds the help screen from string resources: a fixed, in-code list of FaqModal entries is
 * handed to FaqAdapter and shown in a vertical RecyclerView. Nothing is loaded from the server,
 * and the list is rebuilt each time the view is created. Changing the help content means editing
 * the string resources or the order of the add calls.
 */
package com.galnerix.giftcenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.FaqAdapter;
import com.galnerix.giftcenter.modals.FaqModal;

import java.util.ArrayList;

public class helpfrag extends Fragment {


    public helpfrag() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_onhelp , container, false);
        // List order is display order. Entries made with the three-argument constructor, an empty
        // second text and 1 use the numbered help_N strings, and each is followed by one or more
        // entries built from two strings.
        ArrayList<FaqModal> adapterList =  new ArrayList<>();
        // Besides the empty second text, these entries pass 1 as a third argument, which only the
        // three-argument constructor takes; how a row uses it is left to FaqModal and FaqAdapter.
        adapterList.add(new FaqModal(getString(R.string.help_1),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_1_1),getString(R.string.help_1_1_1)));
        adapterList.add(new FaqModal(getString(R.string.help_1_2),getString(R.string.help_1_2_1)));
        adapterList.add(new FaqModal(getString(R.string.help_1_3),getString(R.string.help_1_3_1)));
        adapterList.add(new FaqModal(getString(R.string.help_2),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_2_1),getString(R.string.help_2_1_1)));
        adapterList.add(new FaqModal(getString(R.string.help_3),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_3_1),getString(R.string.help_3_1_1)));
        adapterList.add(new FaqModal(getString(R.string.help_4),"",1));
        // Not every group uses help_N_M keys: the invite, stacks and scratch groups take their
        // texts from differently named resources.
        adapterList.add(new FaqModal(getString(R.string.help_invite_1),getString(R.string.help_invite_3)));
        adapterList.add(new FaqModal(getString(R.string.help_invite_2),getString(R.string.help_invite_4)));
        adapterList.add(new FaqModal(getString(R.string.help_5),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_5_1),getString(R.string.help_5_1_1)));
        adapterList.add(new FaqModal(getString(R.string.help_6),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_stacks_1),getString(R.string.help_stacks_2)));
        adapterList.add(new FaqModal(getString(R.string.help_7),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_7_1),getString(R.string.help_7_1_1)));
        adapterList.add(new FaqModal(getString(R.string.help_8),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_8_1),getString(R.string.help_8_1_1)));
        adapterList.add(new FaqModal(getString(R.string.help_8_2),getString(R.string.help_8_2_1)));
        adapterList.add(new FaqModal(getString(R.string.help_9),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_scratch_1),getString(R.string.help_scratch_2)));
        adapterList.add(new FaqModal(getString(R.string.help_scratch_3),getString(R.string.help_scratch_4)));
        adapterList.add(new FaqModal(getString(R.string.help_10),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_scratch_3),getString(R.string.help_scratch_4)));
        adapterList.add(new FaqModal(getString(R.string.help_11),"",1));
        adapterList.add(new FaqModal(getString(R.string.help_11_1),getString(R.string.help_11_1_1)));
        RecyclerView recyclerView = view.findViewById(R.id.recyle);
        // getContext is the fragment's context here, which is set while onCreateView runs.
        FaqAdapter faqAdapter = new FaqAdapter(getContext(), adapterList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(faqAdapter);

        return view;
    }

}
