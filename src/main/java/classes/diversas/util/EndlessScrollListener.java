/*
 * Scroll listener for AbsListView lists that pages in more data and gates swipe-to-refresh. Each
 * onScroll first enables the refresh layouts of three activities, held in static fields, only when
 * the first row is visible. It then tracks the item count: a shrink resets the page, growth while
 * loading ends the load and advances the page. When the unseen rows left below the visible ones
 * fall to the threshold, it asks the listener for the next page and blocks further requests until
 * the count grows.
 */
package classes.diversas.util;

import android.widget.AbsListView;

import br.beldabex.Conversas_Reservadas_Activity;
import br.beldabex.Novas_Salas_Activity;
import br.beldabex.Salas_Favoritas_Activity;

public class EndlessScrollListener implements AbsListView.OnScrollListener {

    /**
     * Number of rows beyond the visible ones at which the next page is requested.
     */
    private int visibleThreshold = 3;
    private int currentPage = 0;
    private int currentTotalItems = 0;
    /**
     * Nothing here assigns it, so a reset always returns to page 0.
     */
    private int firstItemPageIndex = 0;
    /**
     * Starts false, so the first scroll over an empty list (0 items, 0 visible, first 0) already
     * meets 0 ≤ 3 and requests page 1.
     */
    private boolean loading = false;
    private OnLoadMoreListener loadMoreListener;

    public EndlessScrollListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(int page, int totalItemsCount);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // All three activities' layouts are toggled whichever list is scrolling; a null check
        // skips any layout not yet set.
        if (firstVisibleItem == 0) {
            if (Novas_Salas_Activity.swipeRefreshLayout != null)
                Novas_Salas_Activity.swipeRefreshLayout.setEnabled(true);
            if (Salas_Favoritas_Activity.swipeRefreshLayout != null)
                Salas_Favoritas_Activity.swipeRefreshLayout.setEnabled(true);
            if (Conversas_Reservadas_Activity.swipeRefreshLayout != null)
                Conversas_Reservadas_Activity.swipeRefreshLayout.setEnabled(true);
        } else {
            if (Novas_Salas_Activity.swipeRefreshLayout != null)
                Novas_Salas_Activity.swipeRefreshLayout.setEnabled(false);
            if (Salas_Favoritas_Activity.swipeRefreshLayout != null)
                Salas_Favoritas_Activity.swipeRefreshLayout.setEnabled(false);
            if (Conversas_Reservadas_Activity.swipeRefreshLayout != null)
                Conversas_Reservadas_Activity.swipeRefreshLayout.setEnabled(false);
        }

        // Se a lista diminuiu, reiniciar a paginação
        if (totalItemCount < currentTotalItems) {
            this.currentPage = this.firstItemPageIndex;
            this.currentTotalItems = totalItemCount;
            // An emptied list is marked as loading, so no request fires until items arrive again.
            if (totalItemCount == 0)
                this.loading = true;
        }

        // Se estiver carregando e a lista é maior que o tamanho anterior
        // Permitir novas paginas serem carregadas.
        if (loading && totalItemCount > currentTotalItems) {
            // Growth is taken as the end of the pending load; without this, loading would stay
            // true and no further page would be requested.
            loading = false;
            currentTotalItems = totalItemCount;
            currentPage++;
        }

        // With 20 items, 8 visible and the first at 9: 20 − 8 = 12 ≤ 9 + 3, so page currentPage +
        // 1 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // Solicitar a proxima página ao atingir o limiar
            loadMoreListener.onLoadMore(currentPage + 1, totalItemCount);
            // Definir o loading flag
            loading = true;
        }
    }

    /**
     * Scroll state is ignored; all work happens in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
