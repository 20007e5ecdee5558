/*
 * Shows a list of reports, each row holding a reformatted date and a report text rendered as HTML.
 * Rows come from a static modelList filled through insertItem or insertItemPosition. Rows at new,
 * higher positions get the same random-length scale-in animation used in the requests list.
 */
package classes.diversas.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import classes.diversas.holders.Holder_Denuncias;
import classes.diversas.model.Denuncias;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class CustomAdapter_Denuncias_RecicleView extends RecyclerView.Adapter<Holder_Denuncias>{

	/**
	 * Static, so every instance shares one list, and the constructor resets it to empty.
	 */
	public static ArrayList<Denuncias> modelList;
    Context context;
	private int lastPosition = -1;

	public CustomAdapter_Denuncias_RecicleView(Context context) {
		this.context = context;
        modelList = new ArrayList<>(0);
        try {
			System.gc();
		} catch (Exception e1) {
		}
		try {
			java.lang.Runtime.getRuntime().gc();
		} catch (Exception e1) {
		}
    }

	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html) {
		Spanned result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			result = Html.fromHtml(html);
		}
		return result;
	}
	
	@NonNull
	@Override
	public Holder_Denuncias onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_denuncias, parent, false);
		return new Holder_Denuncias(rootView);
	}
	
	@Override
	public void onBindViewHolder(@NonNull Holder_Denuncias holder, final int position) {


			// Converts year-month-day time into day-month-year. Only ParseException is caught, and
			// on failure the raw text is shown.
			String data_Solicitacao = modelList.get(position).getData();
			SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date novaData = null;
			try {
					novaData = formato.parse(data_Solicitacao);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			formato.applyPattern("dd-MM-yyyy HH:mm:ss");
			if (novaData != null) {
				data_Solicitacao = formato.format(novaData);
			}

			holder.data.setText(data_Solicitacao);
			// The report text is wrapped in html tags and parsed, so markup inside it renders as
			// formatting rather than as literal tags.
			holder.denuncia.setText(fromHtml("<html>"+modelList.get(position).getDenuncia()+"</html>"));

			try {
				setAnimation(holder.itemView,position);
			} catch (Exception e2) {
		}
	}

	/**
	 * Here is the key method to apply the animation
	 */

	public void setAnimation(View viewToAnimate, int position)
	{
		// If the bound view wasn't previously displayed on screen, it's animated
		if (position > lastPosition)
		{
			ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// Duration is 0 to 999 ms; 0 shows the row at once.
			anim.setDuration(new Random().nextInt(1000));//to make duration random number between [0,1000)
			viewToAnimate.startAnimation(anim);
			lastPosition = position;
		}
	}

	@Override
	public int getItemCount() {
		return modelList == null ? 0 : modelList.size();
		
	}

	public Object getItem(int position) {
		return modelList.get(position);		
	}
	
	public void insertItem(Denuncias Setter) {
		modelList.add(Setter);
		// The new last item's index is size - 1 after the add.
		notifyItemInserted(getItemCount() - 1);
	}
	
	public void insertItemPosition(int position,Denuncias Setter) {
		modelList.add(position,Setter);
		notifyItemInserted(position);
    }
    
    public void removerItem(int pos){
    	try {
    		// An invalid pos throws inside the try and is ignored, leaving the list and the view
    		// unchanged.
    		modelList.remove(pos);
            notifyItemRemoved(pos);
            // Rebinds the rows after pos so they show the shifted contents.
            notifyItemRangeChanged(pos,modelList.size());
		} catch (Exception e) {
		}
    }
}
