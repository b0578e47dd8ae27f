// Plain stand-in of the game client's start for running the mod here: loads the mod for the client and shows, in a
// Swing window, the screen its IConfigScreenFactory gives, as the mods list's Config button would. Mouse, wheel, keys
// and typing go to the current screen; closing the last screen ends the program. Logs go to <game dir>/logs/latest.log
// and the report form's log upload goes to a stand-in paste server on this machine.
package net.neoforged.fml.loading;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class ClientStart {
    /**
     * The GUI scale is fixed at 2, where the game lets the player choose it; drawing is scaled up
     * by it and mouse coordinates are divided by it.
     */
    private static final int SCALE = 2;
    private static final Minecraft MC = Minecraft.getInstance();

    private ClientStart() {
    }

    public static void main(String[] args) throws Exception {
        // Started inside Maven (exec:java) the class path is the loader's, which the resource scan reads.
        if (ClientStart.class.getClassLoader() instanceof URLClassLoader loader) {
            System.setProperty("java.class.path", Arrays.stream(loader.getURLs())
                    .map(url -> url.getPath()).collect(Collectors.joining(java.io.File.pathSeparator)));
        }
        Path logs = Files.createDirectories(FMLPaths.GAMEDIR.get().resolve("logs"));
        System.setProperty("org.slf4j.simpleLogger.logFile", logs.resolve("latest.log").toString());
        // Maven's -q sets the same property to "error" for its own logger.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        PasteServer paste = new PasteServer(0);
        System.setProperty("travelyourearth.pasteUrl", paste.uploadUrl());
        System.out.println("Paste server: " + paste.uploadUrl());
        ModLoader.load(Dist.CLIENT);
        ModContainer mod = ModList.get().getModContainerById("travelyourearth").orElseThrow();
        Screen config = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
        SwingUtilities.invokeLater(() -> open(config));
    }

    private static void open(Screen first) {
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                MC.runAllTasks();
                if (MC.screen == null) {
                    System.exit(0);
                }
                Graphics2D g2 = (Graphics2D) g.create();
                g2.scale(SCALE, SCALE);
                Point mouse = getMousePosition();
                MC.screen.extractFrame(new GuiGraphicsExtractor(g2, MC.guiWidth, MC.guiHeight),
                        mouse == null ? -1 : mouse.x / SCALE, mouse == null ? -1 : mouse.y / SCALE, 0f);
                g2.dispose();
            }
        };
        panel.setPreferredSize(new Dimension(1280, 720));
        panel.setFocusable(true);
        panel.setFocusTraversalKeysEnabled(false);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                MouseButtonEvent event = new MouseButtonEvent(e.getX() / (double) SCALE, e.getY() / (double) SCALE,
                        e.getButton() == MouseEvent.BUTTON3 ? 1 : e.getButton() == MouseEvent.BUTTON2 ? 2 : 0);
                // A double click comes from AWT's click count, so the platform's timing decides it
                // rather than the game's own check of two presses close together.
                toScreen(s -> s.mouseClicked(event, e.getClickCount() == 2));
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                toScreen(s -> s.mouseScrolled(e.getX() / (double) SCALE, e.getY() / (double) SCALE, 0, -e.getPreciseWheelRotation()));
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseWheelListener(mouse);
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int key = switch (e.getKeyCode()) {
                    case KeyEvent.VK_ESCAPE -> InputConstants.KEY_ESCAPE;
                    case KeyEvent.VK_ENTER -> InputConstants.KEY_RETURN;
                    case KeyEvent.VK_BACK_SPACE -> InputConstants.KEY_BACKSPACE;
                    case KeyEvent.VK_DELETE -> InputConstants.KEY_DELETE;
                    case KeyEvent.VK_LEFT -> InputConstants.KEY_LEFT;
                    case KeyEvent.VK_RIGHT -> InputConstants.KEY_RIGHT;
                    case KeyEvent.VK_HOME -> InputConstants.KEY_HOME;
                    case KeyEvent.VK_END -> InputConstants.KEY_END;
                    default -> e.getKeyCode(); // letters, digits and space share their codes
                };
                toScreen(s -> s.keyPressed(new net.minecraft.client.input.KeyEvent(key, e.getKeyCode(), e.getModifiersEx())));
            }

            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c >= ' ' && c != 127) {
                    toScreen(s -> s.charTyped(new CharacterEvent(c, 0)));
                }
            }
        });
        panel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                MC.guiWidth = Math.max(1, panel.getWidth() / SCALE);
                MC.guiHeight = Math.max(1, panel.getHeight() / SCALE);
                toScreen(s -> s.init(MC.guiWidth, MC.guiHeight));
            }
        });
        JFrame frame = new JFrame("Travel Your Earth");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panel);
        frame.pack();
        MC.guiWidth = panel.getWidth() / SCALE;
        MC.guiHeight = panel.getHeight() / SCALE;
        MC.gui.setScreen(first);
        frame.setVisible(true);
        panel.requestFocusInWindow();
        // Redraws about 20 times a second on a Swing timer instead of every frame as the game
        // does; queued client tasks run only on these repaints.
        new Timer(50, e -> panel.repaint()).start();
    }

    private static void toScreen(Consumer<Screen> input) {
        if (MC.screen != null) {
            input.accept(MC.screen);
        }
    }
}
