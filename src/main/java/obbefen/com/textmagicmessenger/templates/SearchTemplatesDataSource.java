package obbefen.com.textmagicmessenger.templates;

import androidx.paging.ListenableFuturePagingSource;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.PagingDataResp;
import obbefen.com.textmagicmessenger.core.entity.Template;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.TemplateRepository;
import obbefen.com.textmagicmessenger.util.AppUtil;

/**
 * Server-side template search for TemplatesViewModel: pages of 40 templates matching the query,
 * read forward only; network failures become LoadResult.Error.
 */
class SearchTemplatesDataSource extends ListenableFuturePagingSource<Integer, Template> {

    private final AuthRepository authRepository;
    private final TemplateRepository templateRepository;
    private final String query;
    private final Executor executor;

    SearchTemplatesDataSource(AuthRepository authRepository, TemplateRepository templateRepository, String query, Executor executor) {
        this.authRepository = authRepository;
        this.templateRepository = templateRepository;
        this.query = query;
        this.executor = executor;
    }

    @Override
    public Integer getRefreshKey(PagingState<Integer, Template> state) {
        Integer anchorPosition = state.getAnchorPosition();
        if (anchorPosition == null) return null;
        PagingSource.LoadResult.Page<Integer, Template> anchorPage = state.closestPageToPosition(anchorPosition);
        if (anchorPage == null) return null;
        return anchorPage.getPrevKey() != null ? Integer.valueOf(anchorPage.getPrevKey() + 1)
                : (anchorPage.getNextKey() != null ? Integer.valueOf(anchorPage.getNextKey() - 1) : null);
    }

    @Override
    public ListenableFuture<PagingSource.LoadResult<Integer, Template>> loadFuture(PagingSource.LoadParams<Integer> params) {
        int page = params.getKey() != null ? params.getKey() : 1;
        AuthToken auth = AppUtil.getAuthTokenHack(authRepository);
        return Futures.catching(Futures.transform(
                templateRepository.searchTemplates(auth.token, auth.username, query, page, 40),
                this::toLoadResult, executor),
                IOException.class, e -> new PagingSource.LoadResult.Error<>(e), executor);
    }

    private PagingSource.LoadResult<Integer, Template> toLoadResult(PagingDataResp<Template> resp) {
        Integer nextKey = resp.page >= resp.pageCount ? null : resp.page + 1;
        return new PagingSource.LoadResult.Page<Integer, Template>(resp.resources, null, nextKey,
                Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}
