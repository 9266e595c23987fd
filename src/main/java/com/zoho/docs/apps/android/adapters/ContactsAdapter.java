package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zoho.docs.apps.android.models.Contact;

import java.util.List;

/**
 * The user's contacts (name and e-mail address) for ContactsActivity; its filter is ArrayAdapter's,
 * which matches the start of the words of each contact's text.
 */
public class ContactsAdapter extends ArrayAdapter<Contact> {

    public ContactsAdapter(Context context, List<Contact> contacts) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Contact contact = getItem(position);
        String name = contact.getContactName();
        ((TextView) view.findViewById(android.R.id.text1)).setText(name == null || name.isEmpty() ? contact.getContactEmailId() : name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(contact.getContactEmailId());
        return view;
    }
}
