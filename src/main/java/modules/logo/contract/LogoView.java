package modules.logo.contract;

import java.util.List;

/**
 * The logo sheet as its presenter sees it.
 */
public interface LogoView {
    void setShowEmptyView(boolean show);

    void setShowLoading(boolean show);

    void setLogos(List<String> logos);

    void setDeleteCandidate(int position);

    void clearSelection();

    void showDeleteWarning();

    void setPresenter(LogoPresenter presenter);

    void clearPresenter();
}
