package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * the main canvas: "Play" shows the game again, "Exit" ends the program. UP and DOWN move the
 * highlight, FIRE or a tap chooses
 */
public class MainCanvas extends Canvas
{
    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static final String[] CHOICES = { "Play", "Exit" };
    private ApplicationMidlet midlet;
    private int selected = 0;

    public MainCanvas(ApplicationMidlet midlet)
    {
        this.setFullScreenMode(true);
        this.midlet = midlet;
    }

    /**
     * each choice takes a band twice the font height, the first one ending at the middle
     */
    private int choiceY(int i)
    {
        return getHeight() / 2 + (i - 1) * font.getHeight() * 2;
    }

    protected void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        for (int i = 0; i < CHOICES.length; i++) {
            if (i == selected) {
                g.setColor(0xffcc00);
            } else {
                g.setColor(0xffffff);
            }
            g.drawString(CHOICES[i], getWidth() / 2, choiceY(i) + font.getHeight() / 2,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    protected void keyPressed(int keyCode)
    {
        switch (getGameAction(keyCode)) {
            case UP:
            case DOWN:
                selected = 1 - selected;
                repaint();
                break;
            case FIRE:
                choose(selected);
                break;
        }
    }

    protected void pointerPressed(int x, int y)
    {
        for (int i = 0; i < CHOICES.length; i++) {
            if (y >= choiceY(i) && y < choiceY(i + 1)) {
                choose(i);
            }
        }
    }

    private void choose(int choice)
    {
        if (choice == 0) {
            midlet.showGame();
        } else {
            midlet.midpStop();
        }
    }
}
