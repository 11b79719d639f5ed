/*
 * Runs the app's main full-screen canvas, which setState rebuilds for one of seven numbered
 * states: file list, single page, download wait, help, about, service list and service details.
 * List files are walked through pathStack and selectionStack, both indexed by depth. navigate
 * pushes or pops a level and picks the next state from the type of the chosen entry. Keys and soft
 * keys are dispatched by state. SenderThread reports a catalog download through onFinished and
 * then onReceive or onReceiveFailed, and the SmsSender reports a sent message through onComplete
 * or onError.
 */
package unnamed;

import box.SmsBox;

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Главный экран программы.
 *
 * @see SenderThread
 * @see ItemListScreen
 */
public final class MainScreen extends ItemListScreen implements Callback {
    /** Ссылка на синглтон. */
    private static MainScreen instance;

    /** Поток, выполняющий запросы. */
    private SenderThread sender;

    /** Ссылка на исполнитель сообщения. */
    private SmsSender smsSender;

    /** Диалоговое окно. */
    private Alert alert;

    /** Состояние (0 - список файлов/подразделов, 1-6 - другое). */
    private byte state;

    /** Текущий загружаемый список. */
    private StringTable fileList;

    /** Путь к файлам. */
    private String[] pathStack = new String[9];

    /** Позиции в файле или списке. */
    private int[] selectionStack = new int[9];

    /** Текущий уровень вложенности (глубина). */
    private int depth;

    /** Заголовок отдельной страницы. */
    private String pageText;

    /** Номер страницы вида [номер/всего]. */
    private String pageInfo;

    /**
     * Зазор (смещение) при подсчете списка.
     * Нужен для перехода между страницами (файлами).
     */
    private int pathOffset;

    /** Визуализированный в линиях текст. */
    private WrappedText textView;

    /** Флаг ухода с экрана ожидания. */
    public boolean waitingLeft;

    public ProgressBar progressBar;

    /** Индекс в подстановочном списке. */
    private int serviceIndex;

    /** Не перечитывать список при возврате назад. */
    private boolean keepList;

    // Возвращает синглтон.
    public static MainScreen getInstance() {
        // Lazy singleton with no locking, so the first call must come from one thread before any
        // other thread uses it.
        if (instance == null) {
            instance = new MainScreen();
        }
        return instance;
    }

    /**
     * Layout works with a fixed 240-pixel height and 320-pixel width rather than asking the
     * device.
     */
    public final int getHeight() {
        return 240;
    }

    public final int getWidth() {
        return 320;
    }

    /**
     * Задает изображения, шрифт текста и расстояние между элементами,
     * создает поток запросов и отправщика сообщений.
     */
    public MainScreen() {
        // Отображаем главный экран на весь экран.
        setFullScreenMode(true);

        bottomBar = ResourceLoader.getImage(0);
        background = ResourceLoader.getImage(1);
        toolbar = ResourceLoader.getImage(2);

        // The scrollbar gets the same grey that fillArea uses for the selection bar.
        scrollbar.setColors(0x565553, 0x565553, -1, -1);

        font = ResourceLoader.getFont(0);
        itemSpacing = 2;

        // Navigation starts at depth 0 on the root list file, with its first entry selected.
        depth = 0;
        pathStack[depth] = "/data/main.lst";
        fileList = new StringTable("/data/main.lst");
        selectionStack[depth] = 0;

        textView = new WrappedText(this);
        // The page text is wrapped 6 pixels narrower than the content area.
        textView.setWidth(getContentWidth() - 6);
        textView.setGap(4);

        progressBar = new ProgressBar(this, 30, 0, 0, 0x565553, 1, 0);
        // The bar is as wide as resource string 3, which state 2 shows above it, and the shift by
        // one centres it horizontally.
        progressBar.setWidth(getTextWidth(ResourceLoader.getString(3)));
        progressBar.setPositionX((getContentWidth() - progressBar.getWidth()) >> 1);

        // The SenderThread constructor starts its worker thread at once, so the request queue is
        // live as soon as this screen exists.
        sender = new SenderThread(this);
        smsSender = new SmsSender(this);

        listener = this;
    }

    /**
     * Устанавливает тип текущего вывода и смещения вывода.
     * @param newState новый тип
     */
    public final synchronized void setState(final byte newState) {
        // Keys and repaint stay off while the item list is cleared and rebuilt, and are turned
        // back on after the switch.
        state = newState;
        lockKeys();
        suspendRepaint();
        clearItems();
        scrollVisible = true;
        // The scrollbar starts 2 pixels above the header's bottom in page state and 1 pixel above
        // it otherwise. Its length is the list height plus 3 in page state or plus 5 otherwise,
        // e.g. 200 gives 203 or 205.
        int y = getBackgroundHeight() - (state == 1 ? 2 : 1);
        int height = getListHeight();
        int width = state == 1 ? 3 : 5;
        scrollbar.setGeometry(getWidth() - 3, y, 2, height + width, 1);
        showHighlight = false;
        style = 2;
        switch (state) {
            case 0:   // Список файлов.
                if (progressBar.isActive()) {
                    progressBar.reset();
                }

                showHighlight = true;
                lineStep = 8;
                // With lineStep 8 the page height is the content width minus 16.
                pageHeight = getContentWidth() - (lineStep << 1);
                int count = fileList.size();
                pathOffset = 0;
                for (int i = 0; i < count; ++i) {
                    ListItem item = new ListItem(this, fileList.getKey(i));

                    // Type 0 marks a sub-list and type 1 a page, as navigate shows. type << 2
                    // picks icon frame 0 or 4, and the selected item shows the next frame.
                    byte type = StringTable.getFileType(fileList.getValue(i));
                    item.setIconFrame(0, type << 2);

                    addItem(item);

                    // This counts the sub-list entries, which come before the page entries. For
                    // entries list, list, page, page, page it ends at 2, so selecting index 3
                    // later opens page 3 - 2 = 1.
                    pathOffset += 1 - type;
                }
                // The root level adds a preview image and three buttons after the file entries, so
                // the item count is fileList.size() + 4. The buttons use icon frames 4, 6 and 8,
                // and navigate finds them by counting back from the end.
                if (depth == 0) {
                    ItemBlock preview;
                    preview
                        = new ItemBlock(
                            this, ResourceLoader.getImage(4));
                    preview.setSelectable(true);
                    preview.setPositionX(
                        (getContentWidth() - preview.getWidth()) >> 1);
                    addItem(preview);
                    for (int i = 0; i < 3; ++i) {
                        ListItem button
                            = new ListItem(this, ResourceLoader.getString(i));
                        button.setIconFrame(0, (i + 2) << 1);
                        addItem(button);
                    }
                }
                setMode(0);
                // The saved selection is restored, and its icon moves one frame on to mark it
                // selected, which onSelectionChanged later undoes.
                setSelectedIndex(selectionStack[depth]);
                ListItem listItem = (ListItem) getSelectedItem();
                listItem.setIconFrame(listItem.getIconBase(), listItem.getIconFrame() + 1);
                break;
            case 1:   // Отдельная страница.
                // The page file is the path pushed by navigate, and pathOffset still holds the
                // parent list's value because it is only recomputed in state 0.
                TextUtil.load(pathStack[depth]);
                pageText = TextUtil.getTitle();
                pageInfo = buildPageInfo();
                // The title may use the content width minus the page counter and a 25-pixel
                // margin. Anything longer is cut to the characters that fit and ends with "..".
                int len = Codec.fitText(
                    textView, pageText,
                    getContentWidth()
                    - getTextWidth(pageInfo) - 25);
                if (len < pageText.length()) {
                    pageText = pageText.substring(0, len) + "..";
                }
                addItem(new Spacer(this, 0));
                textView.setText(
                    TextUtil.getPage(selectionStack[depth - 1] - pathOffset));
                addItem(textView);
                setMode(1);
                topIndex = 0;
                offsetY = 0;
                break;
            case 2:   // Ожидание загрузки.
                // Arriving at the wait screen clears the left flag, so a reply that arrives while
                // the user is still here opens the service list.
                waitingLeft = false;
                addItem(new Spacer(this, 15));
                ItemBlock waitIcon
                    = new ItemBlock(
                        this, ResourceLoader.getImageSet(2).getFrame(0));
                waitIcon.setPositionX((getContentWidth() - waitIcon.getWidth()) >> 1);
                addItem(waitIcon);
                addItem(new Spacer(this, 5));
                TextItem line1
                    = new TextItem(this, ResourceLoader.getString(3));
                line1.setWidth(getTextWidth(ResourceLoader.getString(3)));
                line1.setPositionX(
                    (getContentWidth() - line1.getWidth()) >> 1);
                addItem(line1);
                addItem(progressBar);
                // The progress bar belongs to this screen and is reused. States 0 and 5 reset it
                // if it is still active.
                progressBar.start(0, 50, 1);
                setMode(1);
                topIndex = 0;
                offsetY = 0;
                break;
            case 3:   // Справка.
                lineStep = 4;
                pageHeight = getContentWidth() - (lineStep << 1);
                addItem(new Spacer(this, 0));
                WrappedText help = new WrappedText(this);
                help.setText(TextLoader.load("/data/help.lng"));
                addItem(help);
                setMode(1);
                topIndex = 0;
                offsetY = 0;
                break;
            case 4:   // О программе.
                lineStep = 4;
                pageHeight = getContentWidth() - (lineStep << 1);
                addItem(new Spacer(this, 0));
                WrappedText about = new WrappedText(this);
                about.setText(TextLoader.load("/data/about.lng"));
                addItem(about);
                ItemBlock logo
                    = new ItemBlock(
                        this, ResourceLoader.getImage(7));
                logo.setPositionX((getContentWidth() - logo.getWidth()) >> 1);
                addItem(logo);
                setMode(1);
                topIndex = 0;
                offsetY = 0;
                break;
            case 5:   // Список (чтение).
                showHighlight = true;
                lineStep = 4;
                pageHeight = getContentWidth() - (lineStep << 1);
                if (progressBar.isActive()) {
                    progressBar.reset();
                }
                // One entry per service in the downloaded catalog, all with icon frame 10, so the
                // selected one shows frame 11.
                for (int i = 0; i < TextUtil.getServiceCount(); ++i) {
                    ListItem service = new ListItem(this, TextUtil.getName(i).toString());
                    service.setIconFrame(0, 10);
                    addItem(service);
                }
                setMode(0);
                // serviceIndex is kept while the user is on the details screen, so going back
                // lands on the same service.
                setSelectedIndex(serviceIndex);
                ListItem item = (ListItem) getSelectedItem();
                item.setIconFrame(item.getIconBase(), item.getIconFrame() + 1);
                break;
            case 6:   // Подробности выбранного пункта.
                ItemBlock serviceIcon
                    = new ItemBlock(
                        this, ResourceLoader.getImageSet(2).getFrame(1));
                serviceIcon.setPositionX((getContentWidth() - serviceIcon.getWidth()) >> 1);
                addItem(serviceIcon);
                String s1
                    = ResourceLoader.getString(10)
                    + " " + ResourceLoader.getString(11);
                TextItem line2 = new TextItem(this, s1);
                line2.setWidth(getTextWidth(s1));
                line2.setPositionX(
                    (getContentWidth() - line2.getWidth()) >> 1);
                addItem(line2);
                // The second line joins the service text, resource string 12 and the service
                // number with single spaces.
                String s2
                    = TextUtil.getText(serviceIndex).toString()
                    + " " + ResourceLoader.getString(12)
                    + " " + TextUtil.getNumber(serviceIndex).toString();
                TextItem line3 = new TextItem(this, s2);
                line3.setWidth(getTextWidth(s2));
                line3.setPositionX(
                    (getContentWidth() - line3.getWidth()) >> 1);
                addItem(line3);
                String s3 = ResourceLoader.getString(13);
                TextItem line4 = new TextItem(this, s3);
                line4.setWidth(getTextWidth(s3));
                line4.setPositionX(
                    (getContentWidth() - line4.getWidth()) >> 1);
                addItem(line4);
                String s4
                    = TextUtil.getPrice(serviceIndex).toString()
                    + " " + ResourceLoader.getString(14);
                TextItem line5 = new TextItem(this, s4);
                line5.setWidth(getTextWidth(s4));
                line5.setPositionX(
                    (getContentWidth() - line5.getWidth()) >> 1);
                addItem(line5);
                setMode(1);
                topIndex = 0;
                offsetY = 0;
                break;
            default:
                break;
        }
        unlockKeys();
        resumeRepaint();
    }

    /**
     * Выбор одного из вариантов.
     * @param direction направление: -1 - назад, 1 - на следующий уровень
     */
    private void navigate(final int direction) {
        // At the root the three buttons at the end of the list are checked before direction. With
        // count = size + 4, the last item gives state count - 1 - count + 5 = 4 (about) and the
        // one before it gives 3 (help).
        if (depth == 0) {
            if (selectionStack[depth] == getItemCount() - 2
                || selectionStack[depth] == getItemCount() - 1) {
                setState((byte) (selectionStack[depth] - getItemCount() + 5));
                return;
            } else if (selectionStack[depth] == getItemCount() - 3) {
                // A catalog that is already loaded opens the service list straight away. Otherwise
                // a request is queued for the worker thread, and the screen changes only when
                // onFinished and onReceive call back.
                if (TextUtil.isCatalogLoaded()) {
                    setState((byte) 5);
                    return;
                }
                sender.enqueue(
                    new HttpRequest(
                        "http://catalog.example?provider="
                        + ResourceLoader.getString(16)));
                return;
            }
        }
        switch (direction) {
            case -1:
                --depth;
                // Backing out of the root exits the application.
                if (depth == -1) {
                    SmsBox.getInstance().exitApp();
                    return;
                } else {
                    // After a page, fileList still holds the parent list and is kept. After a
                    // sub-list, the parent's file is read again from pathStack.
                    if (!keepList) {
                        fileList = new StringTable(pathStack[depth]);
                    }
                }
                setState((byte) 0);
                break;
            case 1:
                // An index past the file entries means the root preview image, which opens
                // nothing.
                if (selectedIndex >= fileList.size()) {
                    return;
                }
                // Both stacks have 9 slots, so depth indexes 0 to 8.
                ++depth;
                pathStack[depth]
                    = fileList.getValue(selectedIndex);
                // An empty entry value means the page shares the file of the first page entry.
                // That entry sits at index pathOffset because sub-lists come first, and the page
                // within it is chosen by position.
                if (pathStack[depth].compareTo("") == 0) {
                    pathStack[depth]
                        = fileList.getValue(pathOffset);
                }
                byte type = StringTable.getFileType(pathStack[depth]);
                switch (type) {
                    case 0:
                        fileList = new StringTable(pathStack[depth]);
                        setState((byte) 0);
                        break;
                    case 1:
                        setState((byte) 1);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Строит номер текущей страницы.
     * @return строка вида [номер/всего]
     */
    private String buildPageInfo() {
        // With the parent selection at 3, pathOffset 2 and 5 pages, this gives "[2/5]".
        return "["
            + Integer.toString(
                selectionStack[depth - 1] - pathOffset + 1)
            + "/"
            + Integer.toString(TextUtil.getCount())
            + "]";
    }

    /** Обновляет страницу с информацией. */
    private void refreshPage() {
        pageInfo = buildPageInfo();
        // Only the text view is refilled, and the view scrolls back to the top, without rebuilding
        // the item list as setState would.
        textView.setText(
            TextUtil.getPage(selectionStack[depth - 1] - pathOffset));
        scrollVisible = true;
        updateScroll();
        topIndex = 0;
        offsetY = 0;
    }

    /** Обновляет предыдущую страницу для чтения. */
    private void showPreviousPage() {
        // Paging moves the parent list's selection, so going back highlights the entry of the last
        // page read.
        if (selectionStack[depth - 1] - pathOffset > 0) {
            --selectionStack[depth - 1];
            refreshPage();
            requestRepaint();
        }
    }

    /** Обновляет следующую страницу для чтения. */
    private void showNextPage() {
        // The upper bound is the page count from TextUtil, e.g. with 5 pages, index 4 is the last
        // one.
        if (selectionStack[depth - 1] - pathOffset
            < TextUtil.getCount() - 1) {
            ++selectionStack[depth - 1];
            refreshPage();
            requestRepaint();
        }
    }

    /** Возврат назад. */
    public final void onRightSoftKey() {
        switch (state) {
            case 0:
                // Resetting the selection to 0 before going back keeps navigate's root button
                // check from matching, because buttons start at index size + 1.
                selectionStack[depth] = 0;
                keepList = false;
                navigate(-1);
                break;
            case 1:
                TextUtil.clear();
                // The parent list is still loaded, so navigate is told not to read it again.
                keepList = true;
                navigate(-1);
                break;
            case 2:
                // The flag stops onReceive from opening the service list after the user leaves the
                // wait screen. The case then falls through to the list.
                waitingLeft = true;
            case 3:
            case 4:
            case 5:
                setState((byte) 0);
                break;
            case 6:
                setState((byte) 5);
                break;
            default:
                break;
        }
    }

    /**
     * Обрабатывает выбор: переход на следующий уровень
     * или отправка сообщения.
     */
    public final void onLeftSoftKey() {
        switch (state) {
            case 0:
                selectionStack[depth] = super.selectedIndex;
                navigate(1);
                break;
            case 1:
                SmsComposeForm form = SmsComposeForm.getInstance();
                // The current page's text is copied into the compose form as the message body.
                form.setMessageText(textView.getText().toString());
                form.show(SmsBox.getInstance());
                break;
            case 5:
                serviceIndex = super.selectedIndex;
                // A service whose value equals resource string 15 does nothing, and drawToolbar
                // hides the left label for it.
                if (Integer.parseInt(
                    TextUtil.getValue(serviceIndex).toString())
                        == Integer.parseInt(ResourceLoader.getString(15))) {
                    return;
                }
                setState((byte) 6);
                break;
            case 6:
                // The message goes to the service number with the service text as its body, and
                // the result comes back through onComplete or onError. The case then falls into
                // default, which does nothing.
                smsSender.send(
                    new SmsMessage(
                        TextUtil.getNumber(serviceIndex).toString(),
                        null,
                        TextUtil.getText(serviceIndex).toString(),
                        0));
            default:
                break;
        }
    }

    public final void onSelectionChanged() {
        switch (state) {
            case 0:
            case 5:
                // savedIndex is the item selected before the change. Its icon goes back one frame
                // and the new selection's icon goes forward one, but only for list entries and
                // never for the preview image.
                if (getItem(savedIndex) instanceof ListItem) {
                    ListItem item1 = (ListItem) getItem(savedIndex);
                    item1.setIconFrame(
                        item1.getIconBase(),
                        item1.getIconFrame() - 1);
                }
                if (getSelectedItem() instanceof ListItem) {
                    ListItem item2 = (ListItem) getItem(selectedIndex);
                    item2.setIconFrame(
                        item2.getIconBase(),
                        item2.getIconFrame() + 1);
                }
                break;
            default:
                break;
        }
    }

    /** Рисует нижний бар. */
    public final void drawBottom(final Graphics g, final int x, final int y) {
        // The bar is drawn just below the background image's height, and the x and y arguments are
        // not used.
        g.drawImage(
            bottomBar,
            0,
            ResourceLoader.getImage(1).getHeight(),
            Graphics.TOP | Graphics.LEFT);
    }

    public final int getToolbarHeight() {
        switch (state) {
            case 1:
                // In page state the toolbar grows by the height of image 5, the strip between the
                // previous and next arrows.
                return super.getToolbarHeight()
                    + ResourceLoader.getImage(5).getHeight();
            default:
                return super.getToolbarHeight();
        }
    }

    public final void drawToolbar(final Graphics graphics) {
        super.drawToolbar(graphics);
        // A left option of -1 means no left label, since only values above 0 are drawn. The right
        // label is always drawn.
        int leftOption = -1, rightOption = 0;
        int yOffset = getHeight() - getToolbarHeight();
        switch (state) {
            case 0:
                leftOption = 2;
                // Frame 0 is shown below the root and frame 1 at the root, where going back exits.
                rightOption = depth > 0 ? 0 : 1;
                break;
            case 1:
                ImageSet previous = ResourceLoader.getImageSet(3);
                // Each arrow uses frame 1 when another page exists in its direction and frame 0
                // otherwise, using the same bounds as showPreviousPage and showNextPage.
                previous.draw(
                    graphics,
                    selectionStack[depth - 1] - pathOffset > 0 ? 1 : 0,
                    2,
                    yOffset);
                int xNext = 2 + previous.getWidth();
                graphics.drawImage(
                    ResourceLoader.getImage(5), xNext, yOffset, Graphics.TOP | Graphics.LEFT);
                ImageSet next = ResourceLoader.getImageSet(4);
                next.draw(
                    graphics,
                    selectionStack[depth - 1] - pathOffset
                        < TextUtil.getCount() - 1 ? 1 : 0,
                    xNext + ResourceLoader.getImage(5).getWidth(),
                    yOffset);
                leftOption = 2;
                rightOption = 0;
                break;
            case 5:
                // The same check as onLeftSoftKey, so the select label appears only for services
                // that can be opened.
                leftOption
                    = Integer.parseInt(
                        TextUtil.getValue(
                        selectedIndex).toString())
                        != Integer.parseInt(ResourceLoader.getString(15))
                        ? 2 : -1;
                break;
            case 6:
                leftOption = 2;
                break;
            default:
                break;
        }
        // The labels sit 9 pixels into the toolbar and, in page state, also below the arrow strip.
        yOffset = yOffset + 9;
        if (state == 1) {
            yOffset += ResourceLoader.getImage(5).getHeight();
        }
        if (leftOption > 0) {
            ResourceLoader.getImageSet(1).draw(graphics, leftOption, 3, yOffset);
        }
        ResourceLoader.getImageSet(1).draw(graphics, rightOption, getWidth() - ResourceLoader.getImageSet(1).getWidth() - 3, yOffset);
    }

    public final int getBackgroundHeight() {
        switch (state) {
            case 1:
                // In page state the background grows by the header image's height so the list
                // starts below the header.
                return super.getBackgroundHeight()
                    + ResourceLoader.getImage(6).getHeight();
            default:
                return super.getBackgroundHeight();
        }
    }

    public final void drawBackground(final Graphics g) {
        super.drawBackground(g);
        switch (state) {
            case 1:
                int yOffset
                    = getBackgroundHeight()
                    - ResourceLoader.getImage(6).getHeight();
                g.drawImage(ResourceLoader.getImage(6), 2, yOffset, Graphics.TOP | Graphics.LEFT);
                yOffset += 3;
                // The title is drawn at the left and the page counter right-aligned 5 pixels from
                // the edge, both 3 pixels below the header's top.
                drawText(g, pageText, 5, yOffset);
                drawText(
                    g, pageInfo,
                    getWidth()
                    - getTextWidth(pageInfo) - 5, yOffset);
                break;
            default:
                break;
        }
    }

    public final void fillArea(
        final Graphics graphics,
        final int x,
        final int y,
        final int width,
        final int height) {
        switch (state) {
            case 0:
            case 5:
                // The selection bar is painted only in the two list states. It starts 6 pixels
                // past the icon column and is inset 2 pixels at the top and bottom.
                graphics.setColor(0x565553);
                graphics.fillRect(
                    x + ResourceLoader.getImageSet(0).getWidth() + 6,
                    y + 2, width
                    - ResourceLoader.getImageSet(0).getWidth() - 6, height - 4);
                break;
            default:
                break;
        }
    }

    /**
     * Обрабатывает клавиатурное событие.
     * @param key код клавиши
     */
    public final void handleKey(final int key) {
        switch (key) {
            // The keypad keys 5, 4 and 6 act the same as the key codes paired with them here.
            case -5:
            case Canvas.KEY_NUM5:
                onLeftSoftKey();
                break;
            case -8:
                onRightSoftKey();
                break;
            case -3:
            case Canvas.KEY_NUM4:
                // In page state the early return pages the text and skips the base class, so the
                // key does not also scroll the list.
                if (state == 1) {
                    showPreviousPage();
                    return;
                }
                break;
            case -4:
            case Canvas.KEY_NUM6:
                if (state == 1) {
                    showNextPage();
                    return;
                }
                break;
            default:
                break;
        }
        // Keys not consumed above still reach the base class for scrolling and selection.
        super.handleKey(key);
    }

    /**
     * Called on the worker thread after the request is sent: success shows the wait screen,
     * failure leaves the current screen and just repaints.
     */
    public final void onFinished(final boolean result) {
        if (result) {
            setState((byte) 2);
            return;
        }
        requestRepaint();
    }

    public final void onReceive(final byte[] bytes) {
        if (bytes == null) {
            return;
        }
        // The decoded catalog is cached in TextUtil, so the next press of the catalog button opens
        // the list without a request.
        TextUtil.setCatalog(Codec.decode(bytes, 0, bytes.length));
        if (!waitingLeft) {
            setState((byte) 5);
        }
    }

    public final void onReceiveFailed() {
        // A failed reply after a successful send leaves the wait screen for the file list.
        setState((byte) 0);
    }

    public final void onComplete() {
        alert
            = new Alert(
                "SMS", "Message sent!", null, AlertType.INFO);
        // The alert closes by itself after one second.
        alert.setTimeout(1000);
        Display.getDisplay(SmsBox.getInstance()).setCurrent(alert);
    }

    public final void onError(final Exception exception) {
        alert
            = new Alert(
                "SMS", "Sending error:"
                + exception.getMessage(), null, AlertType.ERROR);
        alert.setTimeout(1000);
        Display.getDisplay(SmsBox.getInstance()).setCurrent(alert);
    }
}
