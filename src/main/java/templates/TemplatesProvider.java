/*
 * Function0 that supplies a new PagingSource for TemplatesViewModel, picking the kind of source by
 * the id given at construction. Id 0 pages every row of the templates table through Room, sorted
 * by name. Any other id builds a TemplatePagingSource from the repository and the current value of
 * templatesState. Each invoke returns a fresh source, which suits a paging setup that needs a new
 * source after each invalidation.
 */
package templates;

import kotlin.jvm.functions.Function0;

import app.contacts3.DeviceInfoBuilder;
import app.contacts3.EntityListMapper;
import androidx.paging.PagingSource;

import kotlin.jvm.internal.Lambda;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class TemplatesProvider extends Lambda implements Function0 {
  public final /* synthetic */ int $r8$classId;

  public final TemplatesViewModel viewModel;

  public TemplatesProvider(TemplatesViewModel templatesViewModel, int i) {
    super(0);
    this.$r8$classId = i;
    this.viewModel = templatesViewModel;
  }

  public final PagingSource createPagingSource() {
    int i = this.$r8$classId;
    TemplatesViewModel templatesViewModel = this.viewModel;
    switch (i) {
      case 0: {
        DeviceInfoBuilder deviceInfoBuilder = templatesViewModel.templateRepo.getDatabase().templateDao();
        // getClass throws NullPointerException if the DAO is null, which stops the query before it
        // is acquired.
        deviceInfoBuilder.getClass();
        // The query takes no bind arguments, so the count is 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM templates ORDER BY name ASC", 0);
        // The table-name array tells Room which table to watch, so changes to templates invalidate
        // this source.
        return new EntityListMapper(deviceInfoBuilder, query, (RoomDatabase) deviceInfoBuilder.executor, new String[]{"templates"}, 3);
      }
      default:
        // The query is read once, when the source is built, so a later change to the search text
        // only takes effect through a new source.
        return new TemplatePagingSource(templatesViewModel.templateRepo, (String) templatesViewModel.templatesState.getValue());
    }
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    // Both branches call the same method, and that method does the switching on the id.
    switch (this.$r8$classId) {
      case 0:
        return createPagingSource();
      default:
        return createPagingSource();
    }
  }
}
