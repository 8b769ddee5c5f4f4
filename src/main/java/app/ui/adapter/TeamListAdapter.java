/*
 * Binds a RecyclerView of named items, each shown with a circular flag image and a display name.
 * The adapter is the click listener for every item view. onBindViewHolder stores the bound
 * NamedImage in the view's tag, and onClick reads it back and hands it to OnItemClickListener. In
 * a Turkish-language locale, names found in the static countryNames map are shown in Turkish.
 * Every other name goes through NameTranslator or is shown unchanged.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.company.galvanex.customcomponent.RobotoMediumTextView;

import app.ads.CircleTransform;
import app.ads.NameTranslator;
import app.match.model.NamedImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TeamListAdapter  extends RecyclerView.Adapter<TeamListAdapter.ItemHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Raw list. Each element is cast to NamedImage when bound, so any other element type throws
     * ClassCastException.
     */
    private List items;
    private OnItemClickListener listener;

    /**
     * Shared by all instances and filled once when the class loads. Keys must match item names
     * exactly, case included. Where a key is put twice, HashMap keeps the value from the later
     * put.
     */
    private static final HashMap<String, String> countryNames = new HashMap<>();
    static {
        countryNames.put("Turkey","Türkiye");
        countryNames.put("Brazil","Brezilya");
        countryNames.put("Spain","İspanya");
        countryNames.put("Greece", "Yunanistan");
        countryNames.put("Japan", "Japonya");
        countryNames.put("Argentina", "Arjantin");
        countryNames.put("Britain", "Britanya");
        countryNames.put("Pakistan", "Pakistan");
        countryNames.put("Germany", "Almanya");
        countryNames.put("Italy", "İtalya");
        countryNames.put("Portugal", "Portekiz");
        countryNames.put("Egypt", "Mısır");
        countryNames.put("Persia", "İran");
        countryNames.put("Estonia", "Estonya");
        countryNames.put("South Africa", "Güney Afrika");
        countryNames.put("Netherland", "Hollanda");
        countryNames.put("England", "İngiltere");
        countryNames.put("Canada", "Kanada");
        countryNames.put("USA", "ABD");
        countryNames.put("Iraq", "Irak");
        countryNames.put("Jamaice", "Jameika");
        countryNames.put("Syria", "Suriye");
        countryNames.put("Mexico", "Meksika");
        countryNames.put("Poland", "Polonya");
        countryNames.put("Hungary", "Macaristan");
        countryNames.put("Cuba", "Küba");
        countryNames.put("Norway", "Norveç");
        countryNames.put("Russia", "Rusya");
        countryNames.put("France", "Fransa");
        countryNames.put("Sweden", "İsveç");
        countryNames.put("Scotland", "İskoçya");
        countryNames.put("Lethonia", "Letonya");
        countryNames.put("Romania", "Romanya");
        countryNames.put("Bulgaria", "Bulgarisan");
        countryNames.put("Finland", "Finlandiya");
        countryNames.put("Denmark", "Danimarka");
        countryNames.put("Algeria", "Cezayir");
        countryNames.put("Morocco", "Fas");
        countryNames.put("Israel", "İsrail");
        countryNames.put("Kawait", "Kuveyt");
        countryNames.put("Nicaragua", "Nikargua");
        countryNames.put("Jordan", "Ürdün");
        countryNames.put("Thailand", "Tayland");
        countryNames.put("India", "Hindistan");
        countryNames.put("Faroe Islands", "Faroe Adaları");
        countryNames.put("Armenia", "Ermenistan");
        countryNames.put("Serbia", "Sırbistan");
        countryNames.put("Northern Ireland", "Kuzey İrlanda");
        countryNames.put("Georgia", "Gürcistan");
        countryNames.put("Gibraltar", "Cebelitarık");
        countryNames.put("Albania", "Arnavutluk");
        countryNames.put("Republic of Ireland", "İrlanda Cumhuriyeti");
        countryNames.put("Australia", "Avustralya");
        countryNames.put("Austria", "Avusturya");
        countryNames.put("Azerbaidjan", "Azerbaycan");
        countryNames.put("Bahrain", "Bahreyn");
        countryNames.put("Bangladesh", "Bangladeş");
        countryNames.put("Barbados", "Barbados");
        countryNames.put("Belarus", "Belarus");
        countryNames.put("Belgium", "Belçika");
        countryNames.put("Belize", "Belize");
        countryNames.put("Bermuda", "Bermuda");
        countryNames.put("Bhutan", "Bhutan");
        countryNames.put("Bolivia", "Bolivya");
        countryNames.put("Bosnia", "Bosna");
        countryNames.put("Botswana", "Botswana");
        countryNames.put("Cambodia", "Kamboçya");
        countryNames.put("Cameroon", "Kamerun");
        countryNames.put("Canada", "Kanada");
        countryNames.put("Chile", "Şili");
        countryNames.put("China", "Çin");
        countryNames.put("Chinese taipei", "Çin Taipei");
        countryNames.put("Colombia", "Kolombiya");
        countryNames.put("Costa rica", "Kosta rika");
        countryNames.put("Croatia", "Hırvatistan");
        countryNames.put("Cyprus", "Kıbrıs");
        countryNames.put("Czechia", "Çek Cumhuriyeti");
        countryNames.put("Ecuador", "Ekvator");
        countryNames.put("El salvador", "El salvador");
        countryNames.put("Estonia", "Estonya");
        countryNames.put("Eurocups", "Avrupa Kupaları");
        countryNames.put("Fiji", "Fiji");
        countryNames.put("Friendly", "Dostluk Maçları");
        countryNames.put("Ghana", "Gana");
        countryNames.put("Holland", "Hollanda");
        countryNames.put("Hungary", "Macaristan");
        countryNames.put("Iceland", "İzlanda");
        countryNames.put("Iran", "İran");
        countryNames.put("Iraq", "Irak");
        countryNames.put("Ireland", "İrlanda");
        countryNames.put("Jordan", "Ürdün");
        countryNames.put("Korea", "Kore");
        countryNames.put("Kuwait", "Kuveyt");
        countryNames.put("Latvia", "Letonya");
        countryNames.put("Lebanon", "Lübnan");
        countryNames.put("Lithuania", "Litvanya");
        countryNames.put("Luxembourg", "Lüxemburg");
        countryNames.put("Macedonia", "Makedonya");
        countryNames.put("Malaysia", "Malezya");
        countryNames.put("Moldova", "Moldova");
        countryNames.put("Montenegro", "Karadağ");
        countryNames.put("Morocco", "Fas");
        countryNames.put("New zealand", "Yeni Zeladan");
        countryNames.put("Nicaragua", "Nikaragua");
        countryNames.put("Nigeria", "Nijerya");
        countryNames.put("Qatar", "Katar");
        countryNames.put("Saudi arabia", "Suudi Arabistan");
        countryNames.put("Singapore", "Singapur");
        countryNames.put("Slovakia", "Slovakya");
        countryNames.put("Slovenia", "Slovenya");
        countryNames.put("Southamerica", "Güney Amerika");
        countryNames.put("Surinam", "Surinam");
        countryNames.put("Syria", "Suriye");
        countryNames.put("Thailand", "Tayland");
        countryNames.put("Tunisia", "Tunus");
        countryNames.put("Uae", "Uae");
        countryNames.put("Wales", "Galler");
        countryNames.put("Worldcup", "Dünya Kupası");
    }

    /**
     * listener must not be null, because onClick calls it without a check.
     */
    public TeamListAdapter(Context context, List items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * The click listener is set once per created view and not on each bind. It relies on the tag
     * that onBindViewHolder sets.
     */
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_standings_item, parent, false);
        v.setOnClickListener(this);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // The tag is replaced on every bind, so a recycled view reports its current item when
        // clicked.
        NamedImage item = (NamedImage) items.get(position);
        String name;
        holder.itemView.setTag(item);

        // The map is used only when both tests pass. A Turkish locale with an unmapped name falls
        // through to the translator path below.
        if (Locale.getDefault().getLanguage().equals("tr") && countryNames.containsKey(item.getName())) {
                holder.nameText.setText(countryNames.get(item.getName()));
        }else {
            try{
                // Expects "prefix:rest". Only the prefix is translated, and only parts[1] is kept
                // after it, so "A:B:C" shows the translated A followed by ":B".
                String parts[] = item.getName().split(":");
                name = context.getString(NameTranslator.toResId(NameTranslator.toKey(parts[0]))) + ":" + parts[1];
            }catch (Exception e){
                name = item.getName();
            }
            holder.nameText.setText(name);
        }

        try {
            // getIdentifier turns the name from the image URL into a drawable id in this app's
            // package. Picasso then loads that local resource and not the URL.
            int resId = context.getResources().getIdentifier(SearchAdapter2.toResourceName(item.getImgUrl()), "drawable", context.getPackageName());
            RequestCreator creator = Picasso.with(context).load(resId);
            // 48 dp converted to pixels and cut down to an int: density 2.0 gives 96 by 96, and
            // density 1.5 gives 72 by 72.
            creator.resize((int) (48 * GalvaNexApplication.displayMetrics.density), (int) (48 * GalvaNexApplication.displayMetrics.density));
            creator.centerCrop();
            creator.transform(new CircleTransform());
            creator.into(holder.flagImage);
        }
        catch (Exception e) {
            // Any failure while setting up the image load is only printed, and the row still shows
            // its name.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so a caller that changes the list must notify the
        // adapter.
        return items.size();
    }

    @Override
    public void onClick(View view) {
        // Passes the tag set in onBindViewHolder to the listener, which is the NamedImage last
        // bound to the tapped view.
        listener.onItemClick((NamedImage)view.getTag());
    }

    /**
     * Caches the name and flag views so binding skips findViewById.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        RobotoMediumTextView nameText;
        ImageView flagImage;

        public ItemHolder(View itemView) {
            super(itemView);
            flagImage = itemView.findViewById(R.id.layout_standings_item_image);
            nameText = itemView.findViewById(R.id.layout_standings_item_name);
        }
    }

    /**
     * Receives the NamedImage bound to the tapped row.
     */
    public interface OnItemClickListener {

        void onItemClick(NamedImage item);

    }
}
