// Plain stand-in of Minecraft's ParticleEngine for running the mod here: providers by type (sprites from the particle
// descriptions), the live particles, and the particles a server sends.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.neoforged.fml.loading.DataResources;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    private final RandomSource random = RandomSource.create();

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Sprites are read once, at registration, from the last description found for the type; a
        // type with no description gets an empty set. Minecraft fills sprite sets when resources
        // reload.
        List<JsonElement> json = DataResources.list("assets", "particles").getOrDefault(BuiltInRegistries.PARTICLE_TYPE.getKey(type), List.of());
        providers.put(type, registration.create(new SpriteSet(json.isEmpty() ? List.of() : json.getLast().getAsJsonObject()
                .getAsJsonArray("textures").asList().stream().map(t -> new TextureAtlasSprite(Identifier.parse(t.getAsString()))).toList())));
    }

    /** Count 0: one particle, its velocity the delta times the speed; else count particles spread by the delta. */
    public void addSent(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (count == 0) {
            createParticle(options, x, y, z, dx * speed, dy * speed, dz * speed);
        }
        for (int i = 0; i < count; i++) {
            createParticle(options, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> void createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider != null) {
            particles.add(provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd, random));
        }
    }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }
}
