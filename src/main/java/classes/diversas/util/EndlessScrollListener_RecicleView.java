/*
 * Infinite-scroll base for RecyclerView: each scroll reads the visible range from the layout
 * manager and runs the same paging rules as the list version, calling the subclass's onLoadMore.
 * Loading starts true, so nothing is requested until the first items appear; the threshold is five
 * items.
 */
package classes.diversas.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener_RecicleView extends RecyclerView.OnScrollListener {

    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    private int startingPageIndex = 0;
    private int currentPage = 0;

    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        // The list must use a LinearLayoutManager or a subclass of it; any other manager fails
        // this cast.
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) view.getLayoutManager();

        // Counts attached child views, which can include partly visible ones.
        visibleItemCount = view.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * With 40 items, 10 visible and the first at 25: 40 − 10 = 30 ≤ 25 + 5, so page currentPage +
     * 1 is requested and loading is set.
     */
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Se a lista diminuiu, reiniciar a paginação
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            // An empty list waits for new items before it can request again.
            if (totalItemCount == 0)
                this.loading = true;
        }

        // Se estiver carregando e a lista é maior que o tamanho anterior
        // Permitir novas paginas serem carregadas.
        if (loading && totalItemCount > previousTotalItemCount) {
            // Ending the load only on growth keeps a single request pending at a time.
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // Solicitar a proxima página ao atingir o limiar
            onLoadMore(currentPage + 1, totalItemCount);
            // Definir o loading flag
            loading = true;
        }
    }
}
